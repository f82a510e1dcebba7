/*
 * Holds one outlet's values in plain fields behind getters and setters, with no checks and no
 * conversion: each value is stored exactly as a setter receives it and read back unchanged.
 * Amounts, times, radius and every id except the int id are kept as text, so any arithmetic or
 * comparison on them is up to the caller. The contact and location fields (ownerName through
 * description) can be set but have no getter in this class. The delivery terms, currency, menu
 * level and the eleven flags can be both set and read.
 */
package quarelor.Model;

/**
 * One outlet of the restaurant as the outlet list receives it: contact data, delivery terms and
 * the features it offers (flags). Strings start empty and flags false.
 */
public class OutletModal {

    /**
     * The only numeric field; it reads 0 until setId is called, so a 0 cannot be told apart from
     * an id that was never set.
     */
    private int id = 0;
    /**
     * guid is a separate String from the int id; nothing here links the two, so setting one leaves
     * the other as it was.
     */
    private String guid = "";
    private String outletName = "";
    private String address = "";
    private String ownerName = "";
    private String email = "";
    private String mobile1 = "";
    private String mobile2 = "";
    /**
     * Place values come as pairs of an id or name field and a List field, all plain Strings
     * (cityId and cityList, state and stateList, countryId and countryList, timeZoneMasterId and
     * timeZoneMasterList); nothing here keeps a pair consistent.
     */
    private String cityId = "";
    private String cityList = "";
    private String state = "";
    private String stateList = "";
    private String countryId = "";
    private String countryList = "";
    private String timeZoneMasterId = "";
    private String timeZoneMasterList = "";
    private String zipCode = "";
    private String mapLocation = "";
    private String description = "";
    /**
     * The option and its title are stored apart, so a caller that changes the option must also set
     * the title, or the title keeps its old text.
     */
    private String orderDeliveryOption = "";
    private String orderDeliveryOptionTitle = "";
    /**
     * Money values stay text: setDeliveryCharges("2.50") stores "2.50" and the getter returns that
     * same string, while the empty default would make Double.parseDouble throw
     * NumberFormatException.
     */
    private String deliveryCharges = "";
    private String minimumOrderValueForFreeDelivery = "";
    private String minimumOrderValueForDelivery = "";
    /**
     * The radius means nothing without orderDeliveryRadiusMetric read alongside it, since the unit
     * is kept in its own String.
     */
    private String orderDeliveryRadius = "";
    private String orderDeliveryRadiusMetric = "";
    private String deliveryTime = "";
    private String takeOutTime = "";
    private String currency = "";
    private String menuLevel = "";
    /**
     * Each flag is a primitive boolean, so unlike the String fields it can never be null and needs
     * no null check.
     */
    private boolean isScheduleOrder = false;
    private boolean isEvent = false;
    private boolean isBookTable = false;
    private boolean isCash = false;
    private boolean isSquareUp = false;
    private boolean isPayPal = false;
    private boolean isTip = false;
    private boolean isCustomTip = false;
    private boolean isGuestUser = false;
    private boolean isOpen = false;
    private boolean isCoupon = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * A setter replaces the empty default with whatever it is given, null included, so a String
     * field that started as "" can later return null.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityList(String cityList) {
        this.cityList = cityList;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateList(String stateList) {
        this.stateList = stateList;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryList(String countryList) {
        this.countryList = countryList;
    }

    public void setTimeZoneMasterId(String timeZoneMasterId) {
        this.timeZoneMasterId = timeZoneMasterId;
    }

    public void setTimeZoneMasterList(String timeZoneMasterList) {
        this.timeZoneMasterList = timeZoneMasterList;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setMapLocation(String mapLocation) {
        this.mapLocation = mapLocation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrderDeliveryOption() {
        return orderDeliveryOption;
    }

    public void setOrderDeliveryOption(String orderDeliveryOption) {
        this.orderDeliveryOption = orderDeliveryOption;
    }

    public String getOrderDeliveryOptionTitle() {
        return orderDeliveryOptionTitle;
    }

    public void setOrderDeliveryOptionTitle(String orderDeliveryOptionTitle) {
        this.orderDeliveryOptionTitle = orderDeliveryOptionTitle;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getMinimumOrderValueForFreeDelivery() {
        return minimumOrderValueForFreeDelivery;
    }

    public void setMinimumOrderValueForFreeDelivery(String minimumOrderValueForFreeDelivery) {
        this.minimumOrderValueForFreeDelivery = minimumOrderValueForFreeDelivery;
    }

    public String getMinimumOrderValueForDelivery() {
        return minimumOrderValueForDelivery;
    }

    public void setMinimumOrderValueForDelivery(String minimumOrderValueForDelivery) {
        this.minimumOrderValueForDelivery = minimumOrderValueForDelivery;
    }

    public String getOrderDeliveryRadius() {
        return orderDeliveryRadius;
    }

    public void setOrderDeliveryRadius(String orderDeliveryRadius) {
        this.orderDeliveryRadius = orderDeliveryRadius;
    }

    public String getOrderDeliveryRadiusMetric() {
        return orderDeliveryRadiusMetric;
    }

    public void setOrderDeliveryRadiusMetric(String orderDeliveryRadiusMetric) {
        this.orderDeliveryRadiusMetric = orderDeliveryRadiusMetric;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getTakeOutTime() {
        return takeOutTime;
    }

    public void setTakeOutTime(String takeOutTime) {
        this.takeOutTime = takeOutTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMenuLevel() {
        return menuLevel;
    }

    public void setMenuLevel(String menuLevel) {
        this.menuLevel = menuLevel;
    }

    /**
     * The field isScheduleOrder is read by isScheduleOrder() and written by setScheduleOrder(),
     * not setIsScheduleOrder(); every flag follows this pattern.
     */
    public boolean isScheduleOrder() {
        return isScheduleOrder;
    }

    public void setScheduleOrder(boolean scheduleOrder) {
        isScheduleOrder = scheduleOrder;
    }

    public boolean isEvent() {
        return isEvent;
    }

    public void setEvent(boolean event) {
        isEvent = event;
    }

    public boolean isBookTable() {
        return isBookTable;
    }

    public void setBookTable(boolean bookTable) {
        isBookTable = bookTable;
    }

    public boolean isCash() {
        return isCash;
    }

    public void setCash(boolean cash) {
        isCash = cash;
    }

    public boolean isSquareUp() {
        return isSquareUp;
    }

    public void setSquareUp(boolean squareUp) {
        isSquareUp = squareUp;
    }

    public boolean isPayPal() {
        return isPayPal;
    }

    public void setPayPal(boolean payPal) {
        isPayPal = payPal;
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

    public boolean isGuestUser() {
        return isGuestUser;
    }

    public void setGuestUser(boolean guestUser) {
        isGuestUser = guestUser;
    }

    /**
     * isOpen is only the stored flag; nothing here derives it from deliveryTime, takeOutTime or a
     * clock, so it stays as last set.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public void setCoupon(boolean coupon) {
        isCoupon = coupon;
    }
}
