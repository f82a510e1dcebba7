/*
 * Holds a coupon's id, name, description and validity range as plain fields. validFrom and validTo
 * stay text exactly as set, so parsing them or checking that a coupon is current belongs to the
 * caller, which must also handle empty text on an unset bean.
 */
package quarelor.Model;

/**
 * One coupon or event of an outlet, with its validity dates as the server sends them.
 */
public class CouponBean {

    private int id = 0;
    private String name = "";
    private String description = "";
    private String validFrom = "";
    private String validTo = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }
}
