package quarelor.Model;

/**
 * One selectable tip option. tipType 1 makes tipAmount a percentage and 2 an amount in the
 * currency. tipAmount starts at 0.0, so unboxing a fresh model does not throw.
 */
public class TipModel {
    private int tipId = 0;
    private int tipType = 0;
    private Double tipAmount = Double.valueOf(0.0);
    private boolean isActive = false;
    private boolean isSelected = false;

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public Double getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(Double tipAmount) {
        this.tipAmount = tipAmount;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
