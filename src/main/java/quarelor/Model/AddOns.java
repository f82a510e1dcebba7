package quarelor.Model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * One add-on group of a menu item (for example a choice of sauces) with its choice limits and
 * items. choiceType 2 means several items may be picked (check boxes), anything else one (radio
 * buttons).
 */
public class AddOns implements Cloneable,Comparable {

    private int id = 0;
    private String name = "";
    private int choiceType = 0;
    private int displayOrder = 0;
    private int minChoiceLimit = 0;
    private int maxChoiceLimit = 0;
    /**
     * Starts true, like MenuItemsBean, so a group's choices show until the user folds it.
     */
    private boolean isOpened = true;
    private ArrayList<AddOnsItem> addOnItemList = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getMinChoiceLimit() {
        return minChoiceLimit;
    }

    public void setMinChoiceLimit(int minChoiceLimit) {
        this.minChoiceLimit = minChoiceLimit;
    }

    public int getMaxChoiceLimit() {
        return maxChoiceLimit;
    }

    public void setMaxChoiceLimit(int maxChoiceLimit) {
        this.maxChoiceLimit = maxChoiceLimit;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public ArrayList<AddOnsItem> getAddOnItemList() {
        return addOnItemList;
    }

    public void setAddOnItemList(ArrayList<AddOnsItem> addOnItemList) {
        this.addOnItemList = addOnItemList;
    }

    /**
     * Copies the group and gives the copy its own item list, so adding or removing items on the
     * clone leaves the original's list alone. The items themselves are still shared; MenuActivity
     * clones each of them and sets the new list, so nothing picked on the add-on screen reaches the
     * bean shown in the menu.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AddOns addOns = (AddOns) super.clone();
        addOns.addOnItemList = new ArrayList<>(addOnItemList);
        return addOns;
    }

    /**
     * Orders groups by displayOrder, lowest first, like MenuItemsBean. Anything that is not an
     * AddOns throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return this.displayOrder - ((AddOns) o).displayOrder;
    }
}
