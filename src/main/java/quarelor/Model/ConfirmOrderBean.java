/*
 * Holds every value one order screen needs as plain fields with getters and setters: restaurant
 * and customer details, money totals, the tip choice, payment flags, and the item, tax and tip
 * lists. No setter computes anything. Totals, discounts and the amount to pay are separate texts,
 * so changing tipAmount leaves toPay as it was and the caller sets each one. Because clone copies
 * every field, viewType and index must be set again on each copy after cloning, or the copy
 * repeats the source's values.
 */
package quarelor.Model;

import java.util.ArrayList;

/**
 * One row of the confirm-order and view-order lists. The screen fills one bean with the whole
 * order and clones it per row, so every row carries the same data and viewType picks what the
 * row shows; index is the row's position. Strings start empty, lists empty.
 */
public class ConfirmOrderBean implements Cloneable {

    /**
     * Defaults to 0 and is copied by clone. A row that is never given its own type shows either
     * type 0 or whatever the source bean held when it was cloned.
     */
    private int viewType = 0;
    /**
     * Each clone inherits the source's index, so two rows cloned from one bean without a setIndex
     * call in between both report the same position.
     */
    private int index = 0;
    /**
     * Starts false and is copied like any other field, so setting it on the source before cloning
     * sets it on every row cloned afterwards.
     */
    private boolean isProgress = false;
    private String restName = "";
    private String restAddress = "";
    private String dateTiming = "";
    private String batchNo = "";
    private String orderId = "";
    private String orderDate = "";
    private String scheduleOrderDate = "";
    private String outletName = "";
    private String userName = "";
    private String email = "";
    private String mobileNo = "";
    private String deliveryAddress = "";
    private String deliveryOption = "";
    private String note = "";
    private String paymentMode = "";
    private String currency = "";
    /**
     * The money fields are held as text. Parsing the empty default with Double.parseDouble throws
     * NumberFormatException, so an unset total must be checked before it is used in any sum.
     */
    private String orderTotal = "";
    private String applicableCouponDiscount = "";
    private String applicableRewardPointsDiscount = "";
    private String freshRewardPoints = "";
    /**
     * Held as its own text. No setter here derives it from orderTotal or from the discount fields,
     * so the caller must set each of them.
     */
    private String orderTotalAfterCoupon_RewardPointDiscount = "";
    private String deliveryCharges = "";
    private String orderTotalWithTax = "";
    private String toPay = "";
    /**
     * tipAmount, calculatedTip, tipId and selectedTipIndex are set independently. Choosing a tip
     * means setting each of these that the screen reads, since none of them follows from another
     * here.
     */
    private String tipAmount = "";
    private String calculatedTip = "";
    private int tipId = 0;
    /**
     * -1 means no preset tip is chosen, as in TipAdapter.
     */
    private int selectedTipIndex = -1;
    /**
     * Like the payment flags below, these booleans are independent, so nothing stops isTip and
     * isCustomTip, or several payment methods, from being true at once.
     */
    private boolean isCoupon = false;
    private boolean isTip = false;
    private boolean isCustomTip = false;
    private boolean isCash = false;
    private boolean isSquareUp = false;
    private boolean isPayPal = false;
    /**
     * The three lists start empty rather than null, so a fresh bean can be iterated at once.
     * Clones share these same list objects: an add through getItemsBeanArrayList on one row shows
     * on every row cloned from it, while setItemsBeanArrayList on a clone swaps in a new list for
     * that clone alone.
     */
    private ArrayList<MenuItemsBean> itemsBeanArrayList = new ArrayList<>();
    private ArrayList<TaxBean> taxList = new ArrayList<>();
    private ArrayList<TipModel> tipList = new ArrayList<>();

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    public String getRestName() {
        return restName;
    }

    public void setRestName(String restName) {
        this.restName = restName;
    }

    public String getRestAddress() {
        return restAddress;
    }

    public void setRestAddress(String restAddress) {
        this.restAddress = restAddress;
    }

    public String getDateTiming() {
        return dateTiming;
    }

    public void setDateTiming(String dateTiming) {
        this.dateTiming = dateTiming;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getScheduleOrderDate() {
        return scheduleOrderDate;
    }

    public void setScheduleOrderDate(String scheduleOrderDate) {
        this.scheduleOrderDate = scheduleOrderDate;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getApplicableCouponDiscount() {
        return applicableCouponDiscount;
    }

    public void setApplicableCouponDiscount(String applicableCouponDiscount) {
        this.applicableCouponDiscount = applicableCouponDiscount;
    }

    public String getApplicableRewardPointsDiscount() {
        return applicableRewardPointsDiscount;
    }

    public void setApplicableRewardPointsDiscount(String applicableRewardPointsDiscount) {
        this.applicableRewardPointsDiscount = applicableRewardPointsDiscount;
    }

    public String getFreshRewardPoints() {
        return freshRewardPoints;
    }

    public void setFreshRewardPoints(String freshRewardPoints) {
        this.freshRewardPoints = freshRewardPoints;
    }

    public String getOrderTotalAfterCoupon_RewardPointDiscount() {
        return orderTotalAfterCoupon_RewardPointDiscount;
    }

    public void setOrderTotalAfterCoupon_RewardPointDiscount(String orderTotalAfterCoupon_RewardPointDiscount) {
        this.orderTotalAfterCoupon_RewardPointDiscount = orderTotalAfterCoupon_RewardPointDiscount;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getOrderTotalWithTax() {
        return orderTotalWithTax;
    }

    public void setOrderTotalWithTax(String orderTotalWithTax) {
        this.orderTotalWithTax = orderTotalWithTax;
    }

    public String getToPay() {
        return toPay;
    }

    public void setToPay(String toPay) {
        this.toPay = toPay;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getCalculatedTip() {
        return calculatedTip;
    }

    public void setCalculatedTip(String calculatedTip) {
        this.calculatedTip = calculatedTip;
    }

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public int getSelectedTipIndex() {
        return selectedTipIndex;
    }

    public void setSelectedTipIndex(int selectedTipIndex) {
        this.selectedTipIndex = selectedTipIndex;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public void setCoupon(boolean coupon) {
        isCoupon = coupon;
    }

    public boolean isTip() {
        return isTip;
    }

    public void setTip(boolean tip) {
        isTip = tip;
    }

    public boolean isCustomTip() {
        return isCustomTip;
    }

    public void setCustomTip(boolean customTip) {
        isCustomTip = customTip;
    }

    public void setCash(boolean cash) {
        isCash = cash;
    }

    public void setSquareUp(boolean squareUp) {
        isSquareUp = squareUp;
    }

    public void setPayPal(boolean payPal) {
        isPayPal = payPal;
    }

    public ArrayList<MenuItemsBean> getItemsBeanArrayList() {
        return itemsBeanArrayList;
    }

    public void setItemsBeanArrayList(ArrayList<MenuItemsBean> itemsBeanArrayList) {
        this.itemsBeanArrayList = itemsBeanArrayList;
    }

    public ArrayList<TaxBean> getTaxList() {
        return taxList;
    }

    public void setTaxList(ArrayList<TaxBean> taxList) {
        this.taxList = taxList;
    }

    public ArrayList<TipModel> getTipList() {
        return tipList;
    }

    public void setTipList(ArrayList<TipModel> tipList) {
        this.tipList = tipList;
    }

    /**
     * Object.clone, a shallow copy like MenuItemsBean's: the rows share the item, tax and tip
     * lists, while changing a String or number on one row leaves the others alone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Because the class implements Cloneable, this does not throw CloneNotSupportedException.
        // The declared exception is still checked, though, so callers must catch or declare it.
        return super.clone();
    }
}
