/*
 * Runs the menu screen: it hosts a MenuItemFragment for browsing items, keeps the shared cart in
 * the static viewCartList, and shows a cart bar with the item count and subtotal. Tapping an item
 * pushes an add-on fragment onto the back stack together with a deep copy of the clicked bean, and
 * whether that copy exists decides if the toolbar offers search or cancel. The cart bar opens
 * ViewCartActivity with the order details from the launching intent, and its result code decides
 * whether the subtotal is recalculated, the fragment's adapters are refreshed, or this screen
 * passes the data back and closes.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nex3z.notificationbadge.NotificationBadge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import quarelor.Model.AddOns;
import quarelor.Model.AddOnsItem;
import quarelor.Model.MenuItemsBean;
import quarelor.adapter.MenuItemAdapter;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlert;
import quarelor.gd.frag.MenuItemFragment;

public class MenuActivity extends MasterActivity implements ConfirmationAlert.ConfirmationInterface {
    private Toolbar toolbar;
    /**
     * Static, so other classes can read and fill the cart without a reference to this activity; it
     * is emptied in onCreate and again in onDestroy, so its contents last only as long as this
     * screen.
     */
    public static ArrayList<MenuItemsBean> viewCartList = new ArrayList<>();
    /**
     * Snapshot of viewCartList, replaced each time the cart bar is tapped.
     */
    private ArrayList<MenuItemsBean> cartList = new ArrayList<>();

    public String id = "", name = "", guid = "", address = "";
    public String menuLevel = "";
    public String date = "";
    public String timing = "";
    private String Orderdeliveryoption = "";
    private String title = "";
    private FrameLayout layStart;
    private RelativeLayout layCartView;
    private TextView txtViewCart, txtSubTotalPrice;
    private NotificationBadge badgeCountView;
    private CardView cardTitleSearchResult;
    private MenuItemFragment menuItemFragment;
    /**
     * menuItemsBean is the bean that was tapped; menuItemsBeanClone is a working copy for the
     * add-on screen, and while it is non-null the toolbar shows the cancel menu instead of search.
     */
    public MenuItemsBean menuItemsBean, menuItemsBeanClone;
    private MenuItemAdapter menuItemAdapter;
    /**
     * Adapter position of the tapped row, used to refresh that row after the add-on screen closes.
     */
    private int index;
    private boolean isCash = false, isSquareUp = false, isTip = false, isCustomTip = false, isGuestUser = false;
    private boolean isCoupon = false, isPayPal = false;
    private String Orderdeliveryoption_available;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_menu);
        // Views must be found before setOnClick and the toolbar must exist before setToolbarText,
        // so this order matters; clearCartItem runs last to drop any cart left over in the static
        // list.
        findViewById();
        setToolbar();
        getBundleData();
        setFragment();
        setToolbarText(getString(R.string.choose_menu_item));
        setOnClick();
        clearCartItem();
    }

    //-------get value from bundle
    private void getBundleData() {
        // Missing string keys give null and missing boolean keys give false, so menuLevel and the
        // other strings may be null here.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getString("id");
            name = b.getString("name");
            guid = b.getString("guid");
            address = b.getString("address");
            date = b.getString("date");
            timing = b.getString("timing");
            Orderdeliveryoption = b.getString("Orderdeliveryoption");

            title = b.getString("title");
            Orderdeliveryoption_available = b.getString("Orderdeliveryoption_available");
            isCash = b.getBoolean("isCash");
            isSquareUp = b.getBoolean("isSquareUp");
            isPayPal = b.getBoolean("isPayPal");
            isTip = b.getBoolean("isTip");
            isCustomTip = b.getBoolean("isCustomTip");
            isGuestUser = b.getBoolean("isGuestUser");

            isCoupon = b.getBoolean("isCoupon");
            menuLevel = b.getString("menuLevel");
        }
    }

    //------setToolbar
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    //---------findViewById
    private void findViewById() {
        layCartView = (RelativeLayout) findViewById(R.id.layCartView);
        txtViewCart = (TextView) findViewById(R.id.txtViewCart);
        txtSubTotalPrice = (TextView) findViewById(R.id.txtSubTotalPrice);
        badgeCountView = (NotificationBadge) findViewById(R.id.badgeCount);
        cardTitleSearchResult = (CardView) findViewById(R.id.cardTitleSearchResult);
        layStart = (FrameLayout) findViewById(R.id.layStart);
    }

    //--------set on click
    private void setOnClick() {
        txtViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes the snapshot replace the previous one instead of appending
                // duplicates.
                if (cartList.size() > 0)
                    cartList.clear();
                cartList.addAll(viewCartList);
                setViewCartFragment();
            }
        });
        // The start area opens the cart the same way as the cart text.
        layStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartList.size() > 0)
                    cartList.clear();
                cartList.addAll(viewCartList);
                setViewCartFragment();
            }
        });
    }

    private void setViewCartFragment() {
        // Forwards the order details received in onCreate; request code 1001 is what
        // onActivityResult matches on.
        Intent intent = new Intent(this, ViewCartActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("guid", guid);
        intent.putExtra("address", address);
        intent.putExtra("date", date);
        intent.putExtra("timing", timing);

        // String.valueOf turns a null field into the text "null", so the cart screen gets that
        // text rather than a missing extra.
        intent.putExtra("Orderdeliveryoption", String.valueOf(Orderdeliveryoption));
        intent.putExtra("title", String.valueOf(title));
        intent.putExtra("Orderdeliveryoption_available", Orderdeliveryoption_available);
        intent.putExtra("isCash", isCash);
        intent.putExtra("isSquareUp", isSquareUp);
        intent.putExtra("isPayPal", isPayPal);
        intent.putExtra("isTip", isTip);
        intent.putExtra("isCustomTip", isCustomTip);
        intent.putExtra("isGuestUser", isGuestUser);
        intent.putExtra("isCoupon", isCoupon);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 means the cart changed; a missing deleted_id becomes an empty string, so no
        // removals are synced.
        if (resultCode == 1001 && requestCode == 1001) {
            Bundle bundle = data.getExtras();                       //get data from Bundle
            String deleted_ids = bundle.getString("deleted_id") != null ? bundle.getString("deleted_id") : "";
            calculateSubTotalandSyncWithViewCart(deleted_ids);                           //calculate Sub Total

            if (menuItemFragment != null) {
                // Any menuLevel other than null, "null" or "2" selects the main-menu adapter; for
                // example "1" picks setMainMeuAdapter, while "2" or a missing value picks
                // setSubMainMenuAdapter.
                if (menuLevel != null && !menuLevel.equals("null") && !menuLevel.equals("2"))
                    menuItemFragment.setMainMeuAdapter(true);
                else
                    menuItemFragment.setSubMainMenuAdapter(true);
            }
        } else if (requestCode == 1001 && resultCode == 1002) {
            if (menuItemFragment != null) {
                if (menuLevel != null && !menuLevel.equals("null") && !menuLevel.equals("2"))
                    menuItemFragment.setMainMeuAdapter(true);
                else
                    menuItemFragment.setSubMainMenuAdapter(true);
            }
        } else if (requestCode == 1001 && resultCode == 3333) {
            setResult(3333, data);
            finish();
        }
    }

    public void setToolbarText(String text) {
        toolbar.setTitle(text);
    }

    private void setFragment() {
        // Rebuilds the toolbar menu, which shows search because no clone is set yet.
        invalidateOptionsMenu();
        menuItemFragment = new MenuItemFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace is used for the base list so only one menu fragment sits in the container.
        fragmentTransaction.replace(R.id.contentContainer, menuItemFragment);
        fragmentTransaction.commit();
    }

    boolean isMenuOpened = false, isItemSearch = false;

    /**
     * Opens the add-on screen for a tapped item: it stores the tapped bean and a copy with
     * quantity 1 whose add-on groups and add-on items are each cloned into new lists, remembers
     * the adapter and row for the later refresh, and adds the fragment on top of the list under
     * the back stack name "AddOns". If cloning throws, the exception is swallowed and the fragment
     * is still shown.
     */
    public void setMenuItemFragment(Fragment fragment, MenuItemsBean clickedBean, MenuItemAdapter menuItemAdapter, int index) {
        invalidateOptionsMenu();
        try {
            menuItemsBean = clickedBean;
            menuItemsBeanClone = new MenuItemsBean();
            menuItemsBeanClone = (MenuItemsBean) clickedBean.clone();
            ArrayList<AddOns> addOnsArrayList = new ArrayList<>();
            // The copy starts at one unit regardless of the tapped bean's quantity.
            menuItemsBeanClone.setQty(1);

            // Each group and each child item is cloned into fresh lists, so selections made on the
            // copy do not go through the lists held by clickedBean.
            for (AddOns addOn : clickedBean.getAddOnsList()) {
                AddOns addOnsClone = (AddOns) addOn.clone();
                ArrayList<AddOnsItem> addOnsItemArrayList = new ArrayList<>();

                for (AddOnsItem addOnsChild : addOnsClone.getAddOnItemList()) {
                    AddOnsItem addOnsItemClone = (AddOnsItem) addOnsChild.clone();
                    addOnsItemArrayList.add(addOnsItemClone);
                }

                addOnsClone.setAddOnItemList(addOnsItemArrayList);
                addOnsArrayList.add(addOnsClone);
            }

            menuItemsBeanClone.setAddOnsList(addOnsArrayList);
        } catch (Exception e) {

        }
        this.menuItemAdapter = menuItemAdapter;
        this.index = index;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // add, not replace, keeps the list fragment underneath, so popping the back stack reveals
        // it again.
        fragmentTransaction.add(R.id.contentContainer, fragment);
        // This back stack entry is what checkOnBack pops.
        fragmentTransaction.addToBackStack("AddOns");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        Log.e("back", "Back count " + getSupportFragmentManager().getBackStackEntryCount());
        // The add-on screen is closed first; only when nothing is on the back stack does back go
        // on to the leave-screen check.
        if (checkOnBack()) {
            backButtonAlert();
        }
    }

    /**
     * Show alert while click on back button from ToolBar and mobile
     */
    private void backButtonAlert() {
        // An empty cart closes at once; otherwise a confirmation is shown with type 8765, which
        // onConfirmationComplete checks.
        if (viewCartList.size() == 0) {
            finish();
        } else
            new ConfirmationAlert(MenuActivity.this, getString(R.string.replace_cart_item), getString(R.string.replace_cart_msg), MenuActivity.this, MenuActivity.this, 8765).show();
    }

    /**
     * Closes the add-on screen and redraws the tapped row so its updated state shows; index then
     * falls back to 0.
     */
    public void checkOnBackwithUpdate() {
        checkOnBack();
        if (menuItemFragment != null)
            menuItemAdapter.notifyItemChanged(index);
        index = 0;
    }

    public boolean checkOnBack() {
        // Returns false when it popped the add-on screen and true when there was nothing to pop.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            setToolbarText(getString(R.string.choose_menu_item));
            // Clearing the copy makes the next menu build show search again.
            menuItemsBeanClone = null;
            getSupportFragmentManager().popBackStack();
            invalidateOptionsMenu();
            return false;
        } else {
            invalidateOptionsMenu();
            return true;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button goes straight to the leave-screen check without popping
                // the add-on screen.
                backButtonAlert();
                return true;

            // Cancel appears only while the add-on screen is open and closes it.
            case R.id.cancel:
                checkOnBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Kept so the query can be put back when the menu is rebuilt with a new SearchView.
     */
    private String lastSearchText = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Chooses search or cancel depending on whether the add-on screen is open.
        if (menuItemsBeanClone == null) {
            inflater.inflate(R.menu.search_menu, menu);

            SearchManager searchManager = (SearchManager) getSystemService(this.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            // Restores the query only if the search box was expanded and held text, for example
            // after returning from the add-on screen.
            if (isItemSearch && isMenuOpened) {
                searchView.setQuery(lastSearchText, false);
                searchView.setIconified(false);
            }

            //---------search text on text change
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit and text change filter the same way; returning false leaves
                    // SearchView's default handling in place.
                    if (menuItemFragment != null) {
                        menuItemFragment.applyFilter(query);
                        lastSearchText = query;
                        if (query.isEmpty()) {
                            cardTitleSearchResult.setVisibility(View.GONE);
                            isItemSearch = false;
                        } else {
                            cardTitleSearchResult.setVisibility(View.VISIBLE);
                            isItemSearch = true;
                        }
                    }

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.e("text", "TextChange " + newText);
                    if (menuItemFragment != null) {
                        menuItemFragment.applyFilter(newText);
                        lastSearchText = newText;
                        // An empty query hides the search-result title card.
                        if (newText.isEmpty()) {
                            cardTitleSearchResult.setVisibility(View.GONE);
                            isItemSearch = false;
                        } else {
                            cardTitleSearchResult.setVisibility(View.VISIBLE);
                            isItemSearch = true;
                        }
                    }
                    return false;
                }
            });

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Exp", "Expend");
                    isMenuOpened = true;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    Log.e("Clo", "Close");
                    isMenuOpened = false;
                    return false;
                }
            });

        } else
            inflater.inflate(R.menu.cancel_menu, menu);
        return true;
    }

    /*-----Hide cart view when the cart is empty------*/
    public void hideCartView() {
        layCartView.setVisibility(View.GONE);
        badgeCountView.clear();
        txtSubTotalPrice.setText("");
    }

    /*-----Show cart view with item count and SubTotal------*/
    public void showCartView(int qty, Double price, String currency) {
        layCartView.setVisibility(View.VISIBLE);
        // The currency string is placed in front of the formatted subtotal.
        txtSubTotalPrice.setText(currency + new CommonUtils().decimalFormat(price));   //set SubTotal below view Cart
        badgeCountView.setNumber(qty);
    }

    /*-----Calculate SubTotal of the cart and showCartView------*/
    public void calculateSubTotal() {
        // Adds each bean's unit price times quantity plus every selected add-on price times that
        // quantity; both branches add the same amounts. For example, unit price 4.0, quantity 2
        // and one selected add-on at 1.5 gives 4.0*2 + 1.5*2 = 11.0 and a count of 2.
        Double subtotal = 0.0;
        int qty = 0;
        // Taken from the last bean, so mixed currencies would show only the last one.
        String currency = "";
        for (MenuItemsBean bean : viewCartList) {
            currency = bean.getCurrency();
            if (bean.getAddOnsList().size() == 0) {
                qty = qty + bean.getQty();
                subtotal += bean.getQty() * bean.getUnitPrice();
            } else {
                Log.e("qty", "qty " + qty + "kkk" + bean.getQty());
                Log.e("Price ", "price" + subtotal + " Price " + bean.getUnitPrice());
                qty = qty + bean.getQty();
                subtotal += bean.getUnitPrice() * bean.getQty();
            }

            for (AddOns addOns : bean.getAddOnsList()) {
                for (AddOnsItem addOnsItem : addOns.getAddOnItemList()) {
                    if (addOnsItem.isAddToCart()) {
                        subtotal += addOnsItem.getPrice() * bean.getQty();
                    }
                }
            }
        }

        // A total quantity of 0, including an empty cart, hides the bar.
        if (qty == 0) {
            hideCartView();
        } else
            showCartView(qty, subtotal, currency);
    }

    /*-----Calculate SubTotal after returning from the cart screen and showCartView------*/
    public void calculateSubTotalandSyncWithViewCart(String deletedIds) {
        Double subtotal = 0.0;
        int qty = 0;
        // Quantities are summed per bean id. For example, two cart lines for id 5 with quantities
        // 2 and 3 sync id 5 with quantity 5. A LinkedHashMap keeps the ids in cart order.
        Map<Integer, Integer> ids = new LinkedHashMap<>();
        Log.e("get", "Ids from linked " + ids.get(3));
        String currency = "";
        // Same subtotal rule as calculateSubTotal, but only for rows with view type 0; for example
        // two lines of id 5 at unit price 3.0 with quantities 2 and 3 give 15.0 and a count of 5.
        for (MenuItemsBean bean : viewCartList) {
            // The cart's own rows are still in the list until the cart is destroyed.
            if (bean.getViewType() != 0)
                continue;
            currency = bean.getCurrency();
            qty = qty + bean.getQty();
            subtotal += bean.getUnitPrice() * bean.getQty();
            if (ids.get(bean.getId()) == null)
                ids.put(bean.getId(), bean.getQty());
            else {
                int newqty = ids.get(bean.getId());
                ids.put(bean.getId(), bean.getQty() + newqty);
            }

            for (AddOns addOns : bean.getAddOnsList()) {
                for (AddOnsItem addOnsItem : addOns.getAddOnItemList()) {
                    if (addOnsItem.isAddToCart()) {
                        subtotal += addOnsItem.getPrice() * bean.getQty();
                    }
                }
            }
        }

        if (menuItemFragment != null) {
            // Each id is synced once with its summed quantity.
            for (int id : ids.keySet()) {
                menuItemFragment.syncQuantityFromViewCart(id, ids.get(id));
            }
        }

        // The deleted ids arrive as one string joined by '#', for example "4#9". An id is removed
        // from the list only if no remaining cart line still carries it. A part that
        // does not parse as an integer throws, so the ids after it are skipped, but the cart view
        // below is still refreshed.
        try {
            if (deletedIds.length() > 0) {
                String[] removeIds = deletedIds.split("\\#");
                for (String ids1 : removeIds) {
                    if (menuItemFragment != null) {
                        if (ids.get(Integer.parseInt(ids1)) == null)
                            menuItemFragment.syncRemoveItemFromCart(Integer.valueOf(ids1));
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Error", "error " + ex.getMessage());
            ex.printStackTrace();
        }

        if (qty == 0) {
            hideCartView();
        } else
            showCartView(qty, subtotal, currency);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the shared cart does not outlive this screen.
        clearCartItem();
    }

    private void clearCartItem() {
        if (viewCartList.size() > 0)
            viewCartList.clear();
    }

    @Override
    public void onConfirmationComplete(int result, int type) {
        // The screen closes only for result 1 together with type 8765.
        if (result == 1 && type == 8765) {
            finish();
        }
    }
}
