package quarelor.Model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * One menu category with its menus. isOpened is whether the category is unfolded, and
 * isAlreadyOpened whether its menu list has been built once.
 */
public class MainMenuBean implements Comparable {

    private int id = 0;
    private String category = "";
    private int displayOrder = 0;
    private ArrayList<MenuBean> menuBeansList = new ArrayList<>();
    private boolean isOpened = false;
    private boolean isAlreadyOpened = false;

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public ArrayList<MenuBean> getMenuBeansList() {
        return menuBeansList;
    }

    public void setMenuBeansList(ArrayList<MenuBean> menuBeansList) {
        this.menuBeansList = menuBeansList;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public boolean isAlreadyOpened() {
        return isAlreadyOpened;
    }

    public void setAlreadyOpened(boolean alreadyOpened) {
        isAlreadyOpened = alreadyOpened;
    }

    /**
     * Orders categories by displayOrder, lowest first, like MenuItemsBean.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return this.displayOrder - ((MainMenuBean) o).displayOrder;
    }
}
