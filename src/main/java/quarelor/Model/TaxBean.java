package quarelor.Model;

/**
 * One tax line of an order, with amount and rate as the server sends them.
 */
public class TaxBean {

    private String name = "";
    private String amount = "";
    private String rate = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
