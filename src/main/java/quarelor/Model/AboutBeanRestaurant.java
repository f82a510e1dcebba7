/*
 * Holds restaurant details as plain fields behind getters and setters, with no logic tying one
 * field to another. Setting the times, the day flags or isOpen never updates the others, so each
 * caller sets every field it later reads. Every field starts with a value rather than null, so an
 * unset text field reads as an empty string and an unset flag as false, though passing null to a
 * setter stores null all the same. Amounts, times and radii are held as text, exactly as set.
 */
package quarelor.Model;

/**
 * One row of the About screens. SplashScreen and AboutUsActivity fill a separate bean per row
 * (contact, opening hours, delivery, payment) and set only the fields that row shows; id picks
 * the row's layout within its list. Strings start empty and flags false.
 */
public class AboutBeanRestaurant {

    /**
     * Defaults to 0, so a bean whose caller skips setId reports row 0. Nothing here checks the
     * value against a range or against other beans, so two rows may share an id.
     */
    private int id = 0;
    /**
     * The two numbers are kept in separate fields rather than a list. An absent second number
     * stays empty text, so a reader checks isEmpty rather than null, unless a setter was handed
     * null.
     */
    private String mobileOne = "";
    private String mobileTwo = "";
    private String email = "";
    private String address = "";
    /**
     * The address parts are stored apart from address and are never joined here, so a display that
     * wants one line builds it from these fields itself.
     */
    private String city = "";
    private String state = "";
    private String country = "";
    private String zipCode = "";
    private String facebookPage = "";
    private String description = "";
    /**
     * Opening times are text with no format enforced and no check that start comes before end. Any
     * comparison or parsing happens in the caller, which must cope with empty text on an unset
     * bean.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * These day texts sit beside the seven day flags below without being derived from them or from
     * each other; setting isMonday to true leaves onDays as it was.
     */
    private String onDays = "";
    private String offDays = "";
    private String currency = "";
    /**
     * Money and limit values are text, so arithmetic needs parsing. Double.parseDouble on a charge
     * of "2.50" gives 2.5, while on the default empty string it throws NumberFormatException, so a
     * caller either reads these only after they are set or guards the empty case.
     */
    private String deliveryCharges = "";
    private String deliveryMinimumOrder = "";
    private String deliveryMinimumOrderForFree = "";
    /**
     * The radius and its unit are separate texts: a radius of "5" means something only when read
     * with its unit, and nothing here converts between units.
     */
    private String deliveryRadius = "";
    private String deliveryRadiusUnit = "";
    private String deliveryTime = "";
    private String deliveryTimeOut = "";
    private String merchantEmail = "";
    private String mapLocation = "";
    private String twitterPage = "";
    private String deliveryOption = "";
    private boolean isBreakFast = false;
    private boolean isSunday = false;
    private boolean isMonday = false;
    private boolean isTuesday = false;
    private boolean isWednesday = false;
    private boolean isThursday = false;
    private boolean isFriday = false;
    private boolean isSaturday = false;
    /**
     * Whether the restaurant is open is its own flag and is not worked out from the times or day
     * flags above. It stays false until setOpen(true).
     */
    private boolean isOpen = false;
    /**
     * The payment flags are independent of each other, so any mix can be stored, including all
     * false or all true.
     */
    private boolean isPayPal = false;
    private boolean isSquareUp = false;
    private boolean isCash = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobileOne() {
        return mobileOne;
    }

    public void setMobileOne(String mobileOne) {
        this.mobileOne = mobileOne;
    }

    public String getMobileTwo() {
        return mobileTwo;
    }

    public void setMobileTwo(String mobileTwo) {
        this.mobileTwo = mobileTwo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getFacebookPage() {
        return facebookPage;
    }

    public void setFacebookPage(String facebookPage) {
        this.facebookPage = facebookPage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOnDays() {
        return onDays;
    }

    public void setOnDays(String onDays) {
        this.onDays = onDays;
    }

    public String getOffDays() {
        return offDays;
    }

    public void setOffDays(String offDays) {
        this.offDays = offDays;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getDeliveryMinimumOrder() {
        return deliveryMinimumOrder;
    }

    public void setDeliveryMinimumOrder(String deliveryMinimumOrder) {
        this.deliveryMinimumOrder = deliveryMinimumOrder;
    }

    public String getDeliveryMinimumOrderForFree() {
        return deliveryMinimumOrderForFree;
    }

    public void setDeliveryMinimumOrderForFree(String deliveryMinimumOrderForFree) {
        this.deliveryMinimumOrderForFree = deliveryMinimumOrderForFree;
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

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryTimeOut() {
        return deliveryTimeOut;
    }

    public void setDeliveryTimeOut(String deliveryTimeOut) {
        this.deliveryTimeOut = deliveryTimeOut;
    }

    public void setMerchantEmail(String merchantEmail) {
        this.merchantEmail = merchantEmail;
    }

    public String getMapLocation() {
        return mapLocation;
    }

    public void setMapLocation(String mapLocation) {
        this.mapLocation = mapLocation;
    }

    public void setTwitterPage(String twitterPage) {
        this.twitterPage = twitterPage;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public boolean isBreakFast() {
        return isBreakFast;
    }

    public void setBreakFast(boolean breakFast) {
        isBreakFast = breakFast;
    }

    public boolean isSunday() {
        return isSunday;
    }

    public void setSunday(boolean sunday) {
        isSunday = sunday;
    }

    public boolean isMonday() {
        return isMonday;
    }

    public void setMonday(boolean monday) {
        isMonday = monday;
    }

    public boolean isTuesday() {
        return isTuesday;
    }

    public void setTuesday(boolean tuesday) {
        isTuesday = tuesday;
    }

    public boolean isWednesday() {
        return isWednesday;
    }

    public void setWednesday(boolean wednesday) {
        isWednesday = wednesday;
    }

    public boolean isThursday() {
        return isThursday;
    }

    public void setThursday(boolean thursday) {
        isThursday = thursday;
    }

    public boolean isFriday() {
        return isFriday;
    }

    public void setFriday(boolean friday) {
        isFriday = friday;
    }

    public boolean isSaturday() {
        return isSaturday;
    }

    public void setSaturday(boolean saturday) {
        isSaturday = saturday;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isPayPal() {
        return isPayPal;
    }

    public void setPayPal(boolean payPal) {
        isPayPal = payPal;
    }

    public boolean isSquareUp() {
        return isSquareUp;
    }

    public void setSquareUp(boolean squareUp) {
        isSquareUp = squareUp;
    }

    public boolean isCash() {
        return isCash;
    }

    public void setCash(boolean cash) {
        isCash = cash;
    }
}
