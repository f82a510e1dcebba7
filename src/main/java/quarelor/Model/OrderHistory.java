/*
 * Holds one order's identifiers, date, status, outlet and amount as plain text fields plus a
 * numeric id, with no logic. The status and date are stored exactly as set and are never checked
 * or parsed here.
 */
package quarelor.Model;

/**
 * One past order in the order history list; batchNo opens its details.
 */
public class OrderHistory {

    private int id = 0;
    private String orderId = "";
    private String batchNo = "";
    private String orderDate = "";
    private String deliveryStatus = "";
    private String outletName = "";
    private String currency = "";
    /**
     * The amount is text, with the currency kept in a separate field, so showing the two together
     * means joining them in the caller. Summing amounts means parsing each one, which fails with
     * NumberFormatException on the empty default.
     */
    private String orderAmount = "";

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }
}
