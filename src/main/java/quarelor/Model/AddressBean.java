/*
 * Carries one address as text plus numeric ids for country, state and city, each id stored beside
 * its name, and sorts by id through compareTo. Nothing ties an id to its name, so a caller that
 * changes countryID must also set countryName to keep them in step.
 */
package quarelor.Model;

import android.support.annotation.NonNull;

/**
 * One saved delivery address of the customer. The address with id -1 can only be edited, not
 * deleted or retitled. isSelected is the choice made in the cart's address list.
 */
public class AddressBean implements Comparable {

    /**
     * compareTo subtracts these ids, so ids 3 and 7 give -4 and the address with id 3 sorts first.
     * Equal ids give 0 and keep their relative order under a stable sort such as Collections.sort.
     */
    private int id = 0;
    private int customerID = 0;
    private String title = "";
    private String address = "";
    private int countryID = 0;
    private String countryName = "";
    private int stateID = 0;
    private String stateName = "";
    private int cityId = 0;
    private String cityName = "";
    private String zipCode = "";
    private boolean isStatus = false;
    /**
     * setSelected changes only this bean, so keeping one chosen address in a list means clearing
     * the flag on the others as well.
     */
    private boolean isSelected = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCountryID() {
        return countryID;
    }

    public void setCountryID(int countryID) {
        this.countryID = countryID;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getStateID() {
        return stateID;
    }

    public void setStateID(int stateID) {
        this.stateID = stateID;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setStatus(boolean status) {
        isStatus = status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Orders addresses by id, lowest first.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // No displayOrder here; the id the server sends is the plainest key the callers give.
        return this.id - ((AddressBean) o).id;
    }
}
