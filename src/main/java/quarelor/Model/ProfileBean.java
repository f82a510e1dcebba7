/*
 * Holds the state and data of one profile card in plain fields with no checks, so a screen can
 * keep a list of these and redraw each card from its fields. wsStatus and isProgress are separate
 * fields and nothing here changes one when the other is set, so callers update both. Address,
 * birth date, zip code, state id and city id can be set but have no getter in this class.
 */
package quarelor.Model;

import java.util.ArrayList;

/**
 * One card of the profile screen: id picks the card (details, reward points, addresses, ...).
 * wsStatus is the state of the card's web call (-1 no signed-in user, 1 loaded, 2 failed) and
 * isProgress shows its loading view.
 */
public class ProfileBean {

    private int id = 0;
    private int wsStatus = 0;
    private boolean isProgress = false;
    private String userName = "";
    private String email = "";
    private String mobileNumber = "";
    private String address = "";
    private String birthDate = "";
    private String zipCode = "";
    private int stateId = 0;
    private int cityID = 0;
    /**
     * Credits and currency are stored apart as text, so showing an amount means reading both
     * together.
     */
    private String credits = "";
    private String currency = "";
    private String facebookURL = "";
    /**
     * Starts as an empty list, not null, so it can be iterated at once; the getter returns this
     * very list, so adding to it changes the card, and the setter stores the caller's list itself,
     * null included.
     */
    private ArrayList<AddressBean> addressBeanArrayList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWsStatus() {
        return wsStatus;
    }

    public void setWsStatus(int wsStatus) {
        this.wsStatus = wsStatus;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public void setFacebookURL(String facebookURL) {
        this.facebookURL = facebookURL;
    }

    public ArrayList<AddressBean> getAddressBeanArrayList() {
        return addressBeanArrayList;
    }

    public void setAddressBeanArrayList(ArrayList<AddressBean> addressBeanArrayList) {
        this.addressBeanArrayList = addressBeanArrayList;
    }
}
