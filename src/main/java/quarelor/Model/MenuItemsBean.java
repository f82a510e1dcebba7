/*
 * Holds one menu item as mutable fields with getters and setters, along with cart, coupon, credit,
 * pickup and delivery details kept on the same object. Text fields start as empty strings, numbers
 * as zero and the two prices as boxed 0.0, so a fresh bean can be read without null checks until a
 * setter stores null. Items sort in ascending displayOrder through compareTo. clone returns a
 * shallow copy whose two lists are shared with the original.
 */
package quarelor.Model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Comparable is used raw, so compareTo takes an Object and expects another MenuItemsBean; any
 * other type fails its cast with ClassCastException.
 */
public class MenuItemsBean implements Cloneable,Comparable {

    private int id = 0;
    private int restaurantMenusId = 0;
    private String itemName = "";
    private String description = "";
    private int unit = 0;
    /**
     * Both prices are boxed Double and start at 0.0 instead of null, so unboxing them on a new
     * bean does not throw; the setters still accept null.
     */
    private Double unitPrice = Double.valueOf(0.0);
    private Double calculatedPrice = Double.valueOf(0.0);
    /**
     * This field has no initializer, so it starts false, as do the three meal availability flags
     * below.
     */
    private boolean isOnPrintedPrice ;
    private String plateSize = "";
    private int displayOrder = 0;
    private String currency = "";
    private boolean breakfastAvailability;
    private boolean lunchAvailability;
    private boolean dinnerAvailability;
    /**
     * This list starts empty, not null. The getter returns this same list, so adding to the
     * returned list changes the bean's add-ons.
     */
    private ArrayList<AddOns> addOnsList = new ArrayList<>();
    /**
     * This flag starts true, while every other boolean field starts false.
     */
    private boolean isOpened = true;
    private boolean isAddToCart = false;
    private int qty = 0;
    private String note = "";
    private int viewType = 0;
    private boolean isCouponApply = false;
    private int couponId = 0;
    private String couponCode = "";
    private int index = 0;
    private boolean isProgress = false;
    private int wsStatus = 0;
    /**
     * This list also starts empty rather than null, and it is shared with callers through its
     * getter and setter in the same way as addOnsList.
     */
    private ArrayList<AddressBean> addressBeanArrayList = new ArrayList<>();
    /**
     * Credits, the delivery values and totalPrice are all stored as strings that start empty, so
     * any arithmetic on them means the caller has to parse them first.
     */
    private String credits = "";
    private boolean isCreditApply = false;
    private String restName = "";
    private String restAddress = "";
    private String dateTiming = "";
    private String deliveryOption = "";
    private boolean isPickupSelected = false;
    private String readyTime = "";
    private String deliveryCharges = "";
    private String minOrderFreeDelivery = "";
    private String minOrderForDelivery = "";
    private String deliveryTime = "";
    private String deliveryRadius = "";
    private String deliveryRadiusUnit = "";
    private String deliveryOptionAvailable = "";
    private String deliveryNote = "";
    private String totalPrice = "";

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRestaurantMenusId() {
        return this.restaurantMenusId;
    }

    public void setRestaurantMenusId(int restaurantMenusId) {
        this.restaurantMenusId = restaurantMenusId;
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUnit() {
        return this.unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public Double getUnitPrice() {
        return this.unitPrice;
    }

    /**
     * No check is made here, so null can replace the 0.0 default.
     */
    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getPlateSize() {
        return this.plateSize;
    }

    public void setPlateSize(String plateSize) {
        this.plateSize = plateSize;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isBreakfastAvailability() {
        return this.breakfastAvailability;
    }

    public void setBreakfastAvailability(boolean breakfastAvailability) {
        this.breakfastAvailability = breakfastAvailability;
    }

    public boolean isLunchAvailability() {
        return this.lunchAvailability;
    }

    public void setLunchAvailability(boolean lunchAvailability) {
        this.lunchAvailability = lunchAvailability;
    }

    public boolean isDinnerAvailability() {
        return this.dinnerAvailability;
    }

    public void setDinnerAvailability(boolean dinnerAvailability) {
        this.dinnerAvailability = dinnerAvailability;
    }

    public ArrayList<AddOns> getAddOnsList() {
        return this.addOnsList;
    }

    /**
     * The given list itself is stored, not a copy, so the bean and the caller share it afterwards;
     * passing null removes the empty-list default.
     */
    public void setAddOnsList(ArrayList<AddOns> addOnsList) {
        this.addOnsList = addOnsList;
    }

    public boolean isOpened() {
        return this.isOpened;
    }

    public void setOpened(boolean opened) {
        this.isOpened = opened;
    }

    public boolean isAddToCart() {
        return this.isAddToCart;
    }

    public void setAddToCart(boolean addToCart) {
        this.isAddToCart = addToCart;
    }

    /**
     * No range check is made, so zero, negative and very large quantities are all stored as given.
     */
    public int getQty() {
        return this.qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Object.clone copies each field as it is. The copy therefore points to the same addOnsList
     * and addressBeanArrayList objects, and adding or removing an element through either bean
     * changes both. To give the clone its own lists, assign new ones after cloning.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * The result is this item's displayOrder minus the other item's, so a negative value sorts
     * this item first. For example, 3 against 5 gives -2, so order 3 comes before 5. Equal orders
     * give 0 and leave the items tied.
     */
    @Override
    public int compareTo(@NonNull Object o) {
            /* For Ascending order*/
        return this.displayOrder-((MenuItemsBean)o).getDisplayOrder();
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isCouponApply() {
        return isCouponApply;
    }

    public void setCouponApply(boolean couponApply) {
        isCouponApply = couponApply;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    /**
     * The state of the row's web call: -1 no signed-in user, 1 loaded, 2 failed (retry shown).
     */
    public int getWsStatus() {
        return wsStatus;
    }

    public void setWsStatus(int wsStatus) {
        this.wsStatus = wsStatus;
    }

    /**
     * This returns the live list, not a copy, just as getAddOnsList does.
     */
    public ArrayList<AddressBean> getAddressBeanArrayList() {
        return addressBeanArrayList;
    }

    /**
     * Like setAddOnsList, this stores the caller's list by reference.
     */
    public void setAddressBeanArrayList(ArrayList<AddressBean> addressBeanArrayList) {
        this.addressBeanArrayList = addressBeanArrayList;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public boolean isCreditApply() {
        return isCreditApply;
    }

    public void setCreditApply(boolean creditApply) {
        isCreditApply = creditApply;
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

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public boolean isPickupSelected() {
        return isPickupSelected;
    }

    public void setPickupSelected(boolean pickupSelected) {
        isPickupSelected = pickupSelected;
    }

    public String getReadyTime() {
        return readyTime;
    }

    public void setReadyTime(String readyTime) {
        this.readyTime = readyTime;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getMinOrderFreeDelivery() {
        return minOrderFreeDelivery;
    }

    public void setMinOrderFreeDelivery(String minOrderFreeDelivery) {
        this.minOrderFreeDelivery = minOrderFreeDelivery;
    }

    public String getMinOrderForDelivery() {
        return minOrderForDelivery;
    }

    public void setMinOrderForDelivery(String minOrderForDelivery) {
        this.minOrderForDelivery = minOrderForDelivery;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryRadius() {
        return deliveryRadius;
    }

    public void setDeliveryRadius(String deliveryRadius) {
        this.deliveryRadius = deliveryRadius;
    }

    public String getDeliveryRadiusUnit() {
        return deliveryRadiusUnit;
    }

    public void setDeliveryRadiusUnit(String deliveryRadiusUnit) {
        this.deliveryRadiusUnit = deliveryRadiusUnit;
    }

    public String getDeliveryOptionAvailable() {
        return deliveryOptionAvailable;
    }

    public void setDeliveryOptionAvailable(String deliveryOptionAvailable) {
        this.deliveryOptionAvailable = deliveryOptionAvailable;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    /**
     * The total is a string and is kept apart from the Double calculatedPrice. Neither value is
     * updated when the other changes.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public boolean isOnPrintedPrice() {
        return isOnPrintedPrice;
    }

    public void setOnPrintedPrice(boolean onPrintedPrice) {
        isOnPrintedPrice = onPrintedPrice;
    }

    /**
     * Nothing in this class derives this value from unitPrice, qty or addOnsList. It holds
     * whatever setCalculatedPrice last received, which is 0.0 by default.
     */
    public Double getCalculatedPrice() {
        return calculatedPrice;
    }

    public void setCalculatedPrice(Double calculatedPrice) {
        this.calculatedPrice = calculatedPrice;
    }
}
