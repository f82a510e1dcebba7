/*
 * Holds one item line of a past order as plain fields with no logic: its name, quantity, amount,
 * currency, note and date.
 */
package quarelor.Model;

/**
 * One ordered item in an order's details.
 */
public class OrderHistoryDetailBean {

    private int id = 0;
    private String menuName = "";
    /**
     * The quantity is text rather than a number, so a unitOrdered of "2" must be parsed before any
     * arithmetic. The empty default would make Integer.parseInt throw NumberFormatException.
     */
    private String unitOrdered = "";
    private String currency = "";
    private String totalAmount = "";
    private String note = "";
    private String orderDate = "";

    public void setId(int id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getUnitOrdered() {
        return unitOrdered;
    }

    public void setUnitOrdered(String unitOrdered) {
        this.unitOrdered = unitOrdered;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
