package quarelor.Model;

/**
 * One choice inside an add-on group, with its price. isAddToCart marks the choice as picked. The
 * clone is a plain copy of the fields, so picking on a clone leaves the original alone.
 */
public class AddOnsItem implements Cloneable {

    private int id = 0;
    private int addonItemId = 0;
    private String name = "";
    private double price = 0.0;
    private String currency = "";
    private boolean isAddToCart = false;

    public void setId(int id) {
        this.id = id;
    }

    public int getAddonItemId() {
        return addonItemId;
    }

    public void setAddonItemId(int addonItemId) {
        this.addonItemId = addonItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isAddToCart() {
        return isAddToCart;
    }

    public void setAddToCart(boolean addToCart) {
        isAddToCart = addToCart;
    }

    /**
     * Object.clone: every field is a primitive or a String, so the copy shares nothing that can
     * change.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
