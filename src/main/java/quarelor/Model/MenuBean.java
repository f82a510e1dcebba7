package quarelor.Model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * One menu of a category with its items. isOpened is whether the menu is unfolded, and
 * isAlreadyOpened whether its item list has been built once.
 */
public class MenuBean implements Comparable {

    private int id = 0;
    private String menuName = "";
    private int displayOrder = 0;
    private int restaurantMenuCategoriesId = 0;
    private ArrayList<MenuItemsBean> menuItemsBeansList = new ArrayList<>();
    /**
     * Starts true, like MenuItemsBean, so an unfolded category shows its menus' items.
     */
    private boolean isOpened = true;
    private boolean isAlreadyOpened = false;

    public void setId(int id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setRestaurantMenuCategoriesId(int restaurantMenuCategoriesId) {
        this.restaurantMenuCategoriesId = restaurantMenuCategoriesId;
    }

    public ArrayList<MenuItemsBean> getMenuItemsBeansList() {
        return menuItemsBeansList;
    }

    public void setMenuItemsBeansList(ArrayList<MenuItemsBean> menuItemsBeansList) {
        this.menuItemsBeansList = menuItemsBeansList;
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
     * Orders menus by displayOrder, lowest first, like MenuItemsBean.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return this.displayOrder - ((MenuBean) o).displayOrder;
    }
}
