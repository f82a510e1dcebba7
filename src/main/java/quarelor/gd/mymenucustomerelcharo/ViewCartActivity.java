/*
 * Shows the shopping cart and turns it into an order preview request for a signed-in customer or a
 * guest. The rows come from the static MenuActivity.viewCartList: cart items (view type 0) are
 * already in it, and this screen adds extra rows for the restaurant header, reward points, coupon,
 * delivery note, delivery option and address list. It removes them again when it closes. One
 * adapter draws every row. Network callbacks update the row beans in place and refresh them where
 * they stand in the list then. Checkout sends the cart to a preview endpoint and opens the confirm
 * screen; result codes pass cart changes and completed orders back to the caller.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.AddOns;
import quarelor.Model.AddOnsItem;
import quarelor.Model.AddressBean;
import quarelor.Model.MenuItemsBean;
import quarelor.adapter.ViewCartItemAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also receives retry taps from ConfirmationAlertRetry dialogs. The type given to each dialog
 * (1, 2, 5, 6, 7) tells onConfirmationCompleteRetry which request to send again.
 */
public class ViewCartActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout layCheckOut;
    private TextView txtCheckOut, txtSubTotalPrice;
    private NotificationBadge badgeCountView;
    /**
     * Outlet id from the launching intent. It is sent as outletId in both preview payloads and
     * passed on to the coupon screen.
     */
    public String id = "";
    public String name = "";
    public String guid = "";
    public String address = "";
    public String date = "";
    public String timing = "";
    /**
     * Delivery choice from the intent. It is matched case-insensitively against the pickup_master
     * string to decide whether pickup is preselected; an outlet that offers pickup only ("2")
     * starts on pickup too.
     */
    private String Orderdeliveryoption = "";
    private String Orderdeliveryoption_available;
    private String title = "";
    private SharedPreferenceHelper sharedPreferenceHelper;
    private SingletonRequestQueue requestQueue;
    /**
     * Created only in setMainMeuAdapter, so it stays null until that call. Any notify call made
     * earlier would fail, which is why parseAddressData skips notifying when called during the
     * first build of the rows.
     */
    ViewCartItemAdapter viewCartItemAdapter = null;
    /**
     * Set once the quantity of any item changes. On back or up, a true value keeps the 1001 result
     * set by setResultIntent instead of replacing it with 1002.
     */
    boolean isChangeInCart = false;
    /**
     * Ids of removed items, joined by '#', returned to the caller under deleted_id.
     */
    String deleteIds = "";
    private ProgressDialogSecond progressDialogSecond;
    private boolean isCash, isTip, isCustomTip, isSquareUp, isPayPal, isGuestUser, isCoupon;
    /**
     * Address id of the last delete attempt, kept so a retry from the dialog (type 5) can send the
     * same delete again.
     */
    private String deleteID = "";
    /**
     * Title of the address chosen in the last logged-in preview payload, forwarded to the confirm
     * screen.
     */
    private String userSelectedAddressTitle = "";
    /**
     * Text of the last preview payload, forwarded to the confirm screen as request_response.
     */
    private String requstJson = "";
    /**
     * Guest checkout id returned by the guest sign-in screen. Empty means the guest has not signed
     * in yet. The literal text "null" also counts as empty in setOnClick.
     */
    public String gciId = "";
    /**
     * Extra rows this screen adds to the shared cart list. Each is kept in a field so it can be
     * updated in place, refreshed where it stands in the list and removed by reference in
     * removeBottomListInCart.
     */
    MenuItemsBean restaurantHeader = null;
    MenuItemsBean deliveryOption = null;
    MenuItemsBean deliveryNote = null;
    MenuItemsBean addressObject = null;
    MenuItemsBean rewardObject = null;
    MenuItemsBean couponObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cart);
        setToolbar();
        findViewByIdS();
        init();
        getBundleData();
        addBottomListInCart();
        setRecyclerView();
        setMainMeuAdapter();
        calculateSubTotal();
        new CommonUtils().hideKeyboard(this);
        callUserRewardPoint();
        setOnClick();

    }

    /**
     * Chooses the checkout path. A signed-in user gets the full preview. A guest who already has a
     * gci id goes straight to the guest preview. Anyone else is sent to guest sign-in, with type
     * "2" for pickup or "1" for delivery, and the result (1235 for request 3456) resumes the guest
     * preview in onActivityResult.
     */
    private void setOnClick() {
        txtCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {
                    hitPreviewOrder();
                } else if (gciId != null && !gciId.equals("null") && gciId.length() != 0) {
                    hitPreviewOrderGuest();
                } else {
                    Intent intent = new Intent(ViewCartActivity.this, SigninGuest.class);

                    if (deliveryOption != null) {
                        if (deliveryOption.isPickupSelected()) {
                            intent.putExtra("type", "2");
                        } else {
                            intent.putExtra("type", "1");
                        }
                    }

                    startActivityForResult(intent, 3456);
                }
            }
        });
    }

    /**
     * Each extra keeps its field default when the bundle is missing. When a key is absent, the
     * string fields become null and the boolean flags become false.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            guid = bundle.getString("guid");
            address = bundle.getString("address");
            date = bundle.getString("date");
            timing = bundle.getString("timing");
            Orderdeliveryoption = bundle.getString("Orderdeliveryoption");
            title = bundle.getString("title");
            Orderdeliveryoption_available = bundle.getString("Orderdeliveryoption_available");
            isCash = bundle.getBoolean("isCash");
            isSquareUp = bundle.getBoolean("isSquareUp");
            isPayPal = bundle.getBoolean("isPayPal");
            isTip = bundle.getBoolean("isTip");
            isCustomTip = bundle.getBoolean("isCustomTip");
            isGuestUser = bundle.getBoolean("isGuestUser");
            isCoupon = bundle.getBoolean("isCoupon");
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarText(getString(R.string.view_cart_item));
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();
    }


    /**
     * Appends the non-item rows after the cart items. Each row's index is the list size just
     * before it is added, so the index equals its position at that moment. For example, with three
     * cart items and a header, the reward row gets index 4, the coupon 5, the note 6 and the
     * delivery option 7. Header, reward, note and option are built only when their field is null,
     * so running this twice without removeBottomListInCart would not add them again.
     */
    private void addBottomListInCart() {


        // The header is inserted at position 0 and has no index of its own. It goes in first so
        // that the indexes of the rows appended after it already count it.
        if (!name.equalsIgnoreCase("null") && restaurantHeader == null) {
            restaurantHeader = new MenuItemsBean();
            restaurantHeader.setRestName(name);
            restaurantHeader.setRestAddress(address);
            restaurantHeader.setViewType(4);
            restaurantHeader.setDateTiming(date + ", " + timing);
            MenuActivity.viewCartList.add(0, restaurantHeader);
        }


        if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {
            txtCheckOut.setVisibility(View.VISIBLE);
            txtCheckOut.setText(getString(R.string.check_out));
            // A reward row that already exists is kept and only put back into its loading state.
            if (rewardObject == null) {
                rewardObject = new MenuItemsBean();
                rewardObject.setViewType(1);
                // "N/A" is treated as "not cached yet". The row shows a spinner until
                // hitUserRewardPoint fills in the credits; otherwise the cached balance and
                // currency are shown at once.
                if (sharedPreferenceHelper.getSharedValue("balanceRewardPoints").equals("N/A")) {
                    rewardObject.setProgress(true);
                } else {
                    rewardObject.setProgress(false);
                    rewardObject.setCredits(sharedPreferenceHelper.getSharedValue("balanceRewardPoints"));
                    rewardObject.setCurrency(sharedPreferenceHelper.getSharedValue("currency"));
                }
                rewardObject.setIndex(MenuActivity.viewCartList.size());
                MenuActivity.viewCartList.add(rewardObject);
            } else {
                rewardObject.setProgress(true);
            }

            // The coupon row is added only when the outlet allows coupons. It starts with no
            // coupon applied.
            if (isCoupon) {
                couponObject = new MenuItemsBean();
                couponObject.setViewType(2);
                couponObject.setCouponApply(false);
                couponObject.setIndex(MenuActivity.viewCartList.size());
                MenuActivity.viewCartList.add(couponObject);
            }

            if (deliveryNote == null) {
                deliveryNote = new MenuItemsBean();
                deliveryNote.setViewType(6);
                deliveryNote.setIndex(MenuActivity.viewCartList.size());
                MenuActivity.viewCartList.add(deliveryNote);
            }


            if (deliveryOption == null) {
                deliveryOption = new MenuItemsBean();
                deliveryOption.setDeliveryOption(Orderdeliveryoption);
                deliveryOption.setViewType(5);

                if (Orderdeliveryoption.equalsIgnoreCase(getString(R.string.pickup_master)) || "2".equals(Orderdeliveryoption_available)) {
                    deliveryOption.setPickupSelected(true);
                } else {
                    deliveryOption.setPickupSelected(false);
                }

                deliveryOption.setReadyTime(sharedPreferenceHelper.getSharedValue("r_takeOutTime"));
                deliveryOption.setDeliveryCharges(sharedPreferenceHelper.getSharedValue("r_deliveryCharges"));
                deliveryOption.setMinOrderForDelivery(sharedPreferenceHelper.getSharedValue("r_minimumOrderValueForDelivery"));
                deliveryOption.setMinOrderFreeDelivery(sharedPreferenceHelper.getSharedValue("r_minimumOrderValueForFreeDelivery"));
                deliveryOption.setDeliveryTime(sharedPreferenceHelper.getSharedValue("r_deliveryTime"));
                deliveryOption.setDeliveryRadius(sharedPreferenceHelper.getSharedValue("r_orderDeliveryRadius"));
                deliveryOption.setDeliveryRadiusUnit(sharedPreferenceHelper.getSharedValue("r_orderDeliveryRadiusMetric"));
                deliveryOption.setCurrency(sharedPreferenceHelper.getSharedValue("r_currency"));

                deliveryOption.setDeliveryOptionAvailable(Orderdeliveryoption_available);
                deliveryOption.setIndex(MenuActivity.viewCartList.size());
                MenuActivity.viewCartList.add(deliveryOption);
            }

            // The address row is always rebuilt for a signed-in user. Its index is set to the
            // current list size even when pickup keeps it out of the list, so it marks the
            // position it would take at the end.
            addressObject = new MenuItemsBean();
            addressObject.setViewType(3);
            addressObject.setProgress(true);
            addressObject.setIndex(MenuActivity.viewCartList.size());
            if (!sharedPreferenceHelper.getSharedValue("address_service").equals("N/A")) {
                // Uses the cached address JSON when present. calledFrom 1 makes parseAddressData
                // skip the adapter notify, because the adapter has not been created yet at this
                // point.
                addressObject.setAddressBeanArrayList(parseAddressData(sharedPreferenceHelper.getSharedValue("address_service"), 1));
                addressObject.setProgress(false);
                addressObject.setWsStatus(1);
            } else {
                addressObject.setProgress(true);
                addressObject.setWsStatus(1);
            }

            // the address list is only shown for delivery orders
            if (!deliveryOption.isPickupSelected()) {
                MenuActivity.viewCartList.add(addressObject);
            }

        } else {
            // Branch for users who are not signed in: the reward row gets status -1 and no
            // spinner. No coupon or address rows are added.
            rewardObject = new MenuItemsBean();
            rewardObject.setViewType(1);
            rewardObject.setProgress(false);
            rewardObject.setWsStatus(-1);
            rewardObject.setIndex(MenuActivity.viewCartList.size());
            MenuActivity.viewCartList.add(rewardObject);

            deliveryNote = new MenuItemsBean();
            deliveryNote.setViewType(6);
            deliveryNote.setIndex(MenuActivity.viewCartList.size());
            MenuActivity.viewCartList.add(deliveryNote);

            deliveryOption = new MenuItemsBean();
            deliveryOption.setDeliveryOption(Orderdeliveryoption);
            deliveryOption.setViewType(5);


            if (Orderdeliveryoption.equalsIgnoreCase(getString(R.string.pickup_master)) || "2".equals(Orderdeliveryoption_available)) {
                deliveryOption.setPickupSelected(true);
            } else {
                deliveryOption.setPickupSelected(false);
            }

            deliveryOption.setReadyTime(sharedPreferenceHelper.getSharedValue("r_takeOutTime"));
            deliveryOption.setDeliveryCharges(sharedPreferenceHelper.getSharedValue("r_deliveryCharges"));
            deliveryOption.setMinOrderForDelivery(sharedPreferenceHelper.getSharedValue("r_minimumOrderValueForDelivery"));
            deliveryOption.setMinOrderFreeDelivery(sharedPreferenceHelper.getSharedValue("r_minimumOrderValueForFreeDelivery"));
            deliveryOption.setDeliveryTime(sharedPreferenceHelper.getSharedValue("r_deliveryTime"));
            deliveryOption.setDeliveryRadius(sharedPreferenceHelper.getSharedValue("r_orderDeliveryRadius"));
            deliveryOption.setDeliveryRadiusUnit(sharedPreferenceHelper.getSharedValue("r_orderDeliveryRadiusMetric"));
            deliveryOption.setCurrency(sharedPreferenceHelper.getSharedValue("r_currency"));

            deliveryOption.setDeliveryOptionAvailable(Orderdeliveryoption_available);
            deliveryOption.setIndex(MenuActivity.viewCartList.size());
            MenuActivity.viewCartList.add(deliveryOption);


            // Without the guest flag there is no way to check out from this screen, so the button
            // is hidden.
            if (isGuestUser) {
                txtCheckOut.setText(getString(R.string.check_out_as_guest));
                txtCheckOut.setVisibility(View.VISIBLE);
            } else {
                txtCheckOut.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Removes every extra row from the shared list by reference and clears its field. This leaves
     * only cart items in the list for the caller, and lets addBottomListInCart build fresh rows
     * afterwards.
     */
    private void removeBottomListInCart() {
        if (restaurantHeader != null) {
            MenuActivity.viewCartList.remove(restaurantHeader);
            restaurantHeader = null;
        }

        if (rewardObject != null) {
            MenuActivity.viewCartList.remove(rewardObject);
            rewardObject = null;
        }

        if (deliveryOption != null) {
            MenuActivity.viewCartList.remove(deliveryOption);
            deliveryOption = null;
        }

        if (couponObject != null) {
            MenuActivity.viewCartList.remove(couponObject);
            couponObject = null;
        }

        if (addressObject != null) {
            MenuActivity.viewCartList.remove(addressObject);
            addressObject = null;
        }

        if (deliveryOption != null) {
            MenuActivity.viewCartList.remove(deliveryOption);
            deliveryOption = null;
        }

        if (deliveryNote != null) {
            MenuActivity.viewCartList.remove(deliveryNote);
            deliveryNote = null;
        }
    }


    @Override
    protected void onDestroy() {
        // The shared static list outlives this screen, so the extra rows must be taken out when it
        // is destroyed.
        super.onDestroy();
        removeBottomListInCart();
    }

    public void setToolbarText(String txtTittle) {
        toolbar.setTitle(txtTittle);
    }


    @Nullable
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    private void findViewByIdS() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        layCheckOut = (RelativeLayout) findViewById(R.id.layCheckOut);
        txtCheckOut = (TextView) findViewById(R.id.txtCheckOut);
        txtSubTotalPrice = (TextView) findViewById(R.id.txtSubTotalPrice);
        badgeCountView = (NotificationBadge) findViewById(R.id.badgeCount);
    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Binds the shared list itself, not a copy, so adds and removes made here through
     * MenuActivity.viewCartList are what the adapter shows after each notify call. Any exception
     * while building the adapter is only printed.
     */
    public void setMainMeuAdapter() {
        try {
            viewCartItemAdapter = new ViewCartItemAdapter(MenuActivity.viewCartList, ViewCartActivity.this, ViewCartActivity.this, false, deliveryOption, addressObject);
            recyclerView.setAdapter(viewCartItemAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the address row at the end of the list and scrolls to it. The scroll is posted so it
     * runs after the RecyclerView has processed the insert; earlier, the new last position might
     * not be laid out yet.
     */
    public void addAddressObject() {
        if (addressObject == null)
            return;
        Log.e("insi", "insize addd");
        MenuActivity.viewCartList.add(addressObject);
        viewCartItemAdapter.notifyItemInserted(MenuActivity.viewCartList.size() - 1);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(viewCartItemAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Removes the address row only if it is in the list, so nothing happens when the row was never
     * added. The removal notice uses the size after removal, which is the old last position,
     * because the row was appended at the end.
     */
    public void removeAddressObject() {
        if (addressObject == null)
            return;
        if (MenuActivity.viewCartList.contains(addressObject)) {
            Log.e("insi", "insize remove");
            MenuActivity.viewCartList.remove(addressObject);
            viewCartItemAdapter.notifyItemRemoved(MenuActivity.viewCartList.size());
        }
    }

    /**
     * Refreshes the row where it stands in the list now, since deleting an item line moves the
     * rows after it, and not at all when the row is not in the list.
     */
    private void notifyRowChanged(MenuItemsBean row) {
        int position = MenuActivity.viewCartList.indexOf(row);
        if (position != -1)
            viewCartItemAdapter.notifyItemChanged(position);
    }

    /**
     * posi 0 means the item is not yet in the list, so it is appended. In every case the total is
     * recomputed and a 1001 result is prepared for the caller.
     */
    public void updateCartViewPluse(final MenuItemsBean menuItemsBean, int posi) {
        if (posi == 0)
            MenuActivity.viewCartList.add(menuItemsBean);
        isChangeInCart = true;
        calculateSubTotal();
        setResultIntent();
    }

    /**
     * posi 0 means the item leaves the cart: its id is added to deleteIds, so ids 12 and then 40
     * give "12#40", and it is removed from the list.
     */
    public void updateCartViewMinus(final MenuItemsBean menuItemsBean, int posi) {

        if (posi == 0) {
            if (deleteIds.length() > 0) {
                deleteIds = deleteIds + "#" + menuItemsBean.getId();
            } else {
                deleteIds = menuItemsBean.getId() + "";
            }
            MenuActivity.viewCartList.remove(menuItemsBean);
        }

        isChangeInCart = true;
        calculateSubTotal();
        setResultIntent();

        if (MenuActivity.viewCartList.size() == 0)
            txtCheckOut.setVisibility(View.GONE);
    }

    /**
     * Result 1001 tells the caller the cart changed and carries the '#'-joined ids of removed
     * add-on items.
     */
    private void setResultIntent() {
        Intent data = new Intent();
        data.putExtra("deleted_id", deleteIds);
        setResult(1001, data);
    }

    /**
     * Sums only item rows (view type 0): unit price times quantity plus each selected add-on's
     * price times the same quantity. For example, 2 × 5.00 with a selected 1.50 add-on gives 10.00
     * + 3.00 = 13.00 and a count of 2. The currency shown is taken from the last item row seen. A
     * count of 0 hides the checkout bar.
     */
    public void calculateSubTotal() {
        Double totalAmount = 0.0;
        int count = 0;
        String currency = "";
        for (MenuItemsBean bean : MenuActivity.viewCartList) {
            if (bean.getViewType() == 0) {
                currency = bean.getCurrency();
                Log.e("Cur", "CCCC =" + currency);
                if (bean.getAddOnsList().size() == 0) {
                    count = count + bean.getQty();
                    totalAmount = totalAmount + (bean.getUnitPrice() * bean.getQty());
                } else {
                    count = count + bean.getQty();
                    totalAmount = totalAmount + (bean.getUnitPrice() * bean.getQty());
                }
                for (AddOns addOns : bean.getAddOnsList()) {
                    for (AddOnsItem item : addOns.getAddOnItemList()) {
                        if (item.isAddToCart()) {
                            totalAmount = totalAmount + (item.getPrice() * bean.getQty());
                        }
                    }
                }

            }
        }
        if (count == 0) {
            hideCartView();
        } else {
            showCartView(count, totalAmount, currency);
        }
    }

    public void hideCartView() {
        layCheckOut.setVisibility(View.GONE);
        badgeCountView.clear();
        txtSubTotalPrice.setText("");
    }

    /**
     * The badge shows the total quantity. The subtotal is the currency followed by the amount as
     * formatted by CommonUtils.decimalFormat.
     */
    public void showCartView(int count, Double subTotal, String currency) {
        layCheckOut.setVisibility(View.VISIBLE);
        txtSubTotalPrice.setText(currency + new CommonUtils().decimalFormat(subTotal));
        badgeCountView.setNumber(count);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Code 1002 tells the caller nothing changed. When the cart did change, the 1001 result
        // already set by setResultIntent is left in place.
        if (id == android.R.id.home) {
            if (!isChangeInCart)
                setResult(1002);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!isChangeInCart)
            setResult(1002);
        super.onBackPressed();
    }


    /**
     * Request 8001. A matching 8001 result carries the chosen coupon's id and code back to
     * onActivityResult.
     */
    public void applyCouponActivity() {
        Intent intent = new Intent(ViewCartActivity.this, ApplyCouponActivity.class);
        intent.putExtra("id", id);
        startActivityForResult(intent, 8001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch requires both the request code and the result code to match. 8001 applies a
        // coupon, 1002 (1020) reloads addresses after an add (edit), 1001 rebuilds the screen after
        // login, 3333 passes a finished order up to the caller, and 1235 for request 3456 stores
        // the guest id and sends the guest preview.
        if (requestCode == 8001 && resultCode == 8001) {
            if (couponObject != null) {
                Bundle bundle = data.getExtras();
                couponObject.setCouponApply(true);
                couponObject.setCouponId(bundle.getInt("id"));
                couponObject.setCouponCode(bundle.getString("name"));
                notifyRowChanged(couponObject);
            }

        } else if (requestCode == 1002 && resultCode == 1002) {
            new AlertMessage(ViewCartActivity.this, getString(R.string.add_new_address), getString(R.string.add_new_address_add_sucessfully), ViewCartActivity.this).show();
            hitGetAddress();
        } else if (requestCode == 1020 && resultCode == 1002) {
            hitGetAddress();
        } else if (requestCode == 1001 && resultCode == 1001) {
            // After login the guest id is cleared. The rows are then removed and rebuilt so the
            // signed-in set (coupon, address list, visible checkout) replaces the guest set, and a
            // new adapter is bound to the new row beans.
            gciId = "";
            removeBottomListInCart();
            addBottomListInCart();
            setMainMeuAdapter();
            callUserRewardPoint();
        } else if (requestCode == 3333 && resultCode == 3333) {
            Intent intent = new Intent();
            // The caller receives the pickup flag as the text "true" or "false", together with the
            // schedule date and time from this screen.
            intent.putExtra("delivery_type", String.valueOf(deliveryOption.isPickupSelected()));
            intent.putExtra("schedule_order_date", date);
            intent.putExtra("schedule_order_time", timing);
            setResult(3333, intent);
            finish();
        } else if (resultCode == 1235 && requestCode == 3456) {
            gciId = data.getExtras().getString("gci");
            hitPreviewOrderGuest();
        }
    }

    /**
     * Clears the applied coupon on the row. The logged-in preview then sends an empty couponCode.
     */
    public void removeCoupon() {
        if (couponObject != null) {
            couponObject.setCouponApply(false);
            couponObject.setCouponId(0);
            couponObject.setCouponCode("");
            notifyRowChanged(couponObject);
        }
    }

    /**
     * Fetches the customer's addresses. Without a connection it shows a retry dialog of type 1,
     * which calls this method again.
     */
    public void hitGetAddress() {
        if (!new CommonUtils().isNetworkConnected(this)) {
            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this, this, 1);
            confirmationAlertRetry.show();
            return;
        }

        Log.e("send Detail", " urlAddess " + "https://api.orders.example/api/customer/addresses");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.orders.example/api/customer/addresses", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response + "");
                // calledFrom 0, so the address row is refreshed in the adapter after parsing.
                parseAddressData(response, 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error.Response", "Errrorfhhh");
                // Status 2 marks the address row as failed. The row stops its spinner whatever
                // kind of error occurred.
                addressObject.setProgress(false);
                addressObject.setWsStatus(2);
                notifyRowChanged(addressObject);
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), ViewCartActivity.this, ViewCartActivity.this, 1);
                    confirmationAlertRetry.show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    // A 401 shows the server's message with dialog type 102 and marks the user as
                    // logged out in preferences. A body that is not JSON falls back to the generic
                    // server error with retry type 1.
                    if (response != null && response.statusCode == 401) {
                        try {
                            Log.e("Data", "Data" + new String(response.data));
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.error), jsonObject.getString("message"), ViewCartActivity.this, ViewCartActivity.this, 102);
                            confirmationAlertRetry.show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 1);
                            confirmationAlertRetry.show();
                        }
                    } else {
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 1);
                        confirmationAlertRetry.show();
                    }
                }
            }
        }) {
            // Every request here sends a bearer token from the stored access_token plus a
            // client_id header.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                params.put("client_id", "YOUR_CLIENT_ID");
                return params;
            }
        };
        // A 33-second timeout with no automatic retries. Retrying is left to the user through the
        // dialogs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
        requestQueue.addToRequestQueue(stringRequest, "getAddress");
    }


    /**
     * Parses a JSON array of address objects, sorts the beans by AddressBean's natural order,
     * caches the raw response under address_service and stores the list on the address row. Any
     * parse failure is only printed. The cache and the row are then left unchanged, and the caller
     * gets the beans parsed before the failure, or an empty list if the text was not a JSON array.
     */
    private ArrayList<AddressBean> parseAddressData(String response, int calledFrom) {
        ArrayList<AddressBean> addressBeanArrayList = null;
        try {
            JSONObject profileJson = null;
            addressBeanArrayList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                profileJson = jsonArray.getJSONObject(i);
                AddressBean addressBean = new AddressBean();
                addressBean.setId(profileJson.getInt("id"));
                addressBean.setCustomerID(profileJson.getInt("customerId"));

                addressBean.setTitle(profileJson.getString("addressTitle"));
                addressBean.setAddress(profileJson.getString("address"));
                addressBean.setCountryID(profileJson.getInt("countryId"));
                addressBean.setCountryName(profileJson.getString("country"));
                addressBean.setStateID(profileJson.getInt("stateId"));
                addressBean.setStateName(profileJson.getString("state"));
                addressBean.setCityId(profileJson.getInt("cityId"));
                addressBean.setCityName(profileJson.getString("city"));
                addressBean.setZipCode(profileJson.getString("zipCode"));
                addressBean.setStatus(profileJson.getBoolean("status"));
                addressBeanArrayList.add(addressBean);

            }
            Collections.sort(addressBeanArrayList);
            sharedPreferenceHelper.saveSharedValue("address_service", response);
            addressObject.setProgress(false);
            addressObject.setWsStatus(1);
            addressObject.setAddressBeanArrayList(addressBeanArrayList);
            // calledFrom 1 is used while the rows are first built and the adapter may still be
            // null, so the notify is skipped there.
            if (calledFrom != 1) {
                Log.e("from", "From " + calledFrom + " address" + addressObject.getIndex());
                notifyRowChanged(addressObject);
            } else {
                Log.e("not", "not from" + addressObject.getIndex());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressBeanArrayList;
    }


    /**
     * Request 1002. A matching result shows a confirmation and reloads the addresses.
     */
    public void addNewAddress() {

        Intent intent = new Intent(this, AddNewAddress.class);
        startActivityForResult(intent, 1002);
    }


    /**
     * Every field is sent as a string, so numeric ids arrive as text such as "7". The screen is
     * started with request code 1020.
     */
    public void editAddress(AddressBean addressBean) {
        Intent intent = new Intent(this, EditAddress.class);
        intent.putExtra("id", String.valueOf(addressBean.getId()));
        intent.putExtra("addressTitle", String.valueOf(addressBean.getTitle()));
        intent.putExtra("address", String.valueOf(addressBean.getAddress()));
        intent.putExtra("countryId", String.valueOf(addressBean.getCountryID()));
        intent.putExtra("country", String.valueOf(addressBean.getCountryName()));
        intent.putExtra("stateId", String.valueOf(addressBean.getStateID()));
        intent.putExtra("state", String.valueOf(addressBean.getStateName()));
        intent.putExtra("cityId", String.valueOf(addressBean.getCityId()));
        intent.putExtra("city", String.valueOf(addressBean.getCityName()));
        intent.putExtra("zipCode", String.valueOf(addressBean.getZipCode()));
        startActivityForResult(intent, 1020);
    }

    /**
     * The id is stored before anything else so a retry of type 5 can resend it. Unlike the fetch,
     * a missing connection shows a plain alert with no retry.
     */
    public void hitAddressDelete(String delete_id) {
        this.deleteID = delete_id;
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", delete_id);
            Log.e("send ", " send data" + jsonObject.toString());
        } catch (Exception e) {

        }
        showProgress();
        // On success the list is fetched again rather than edited locally, so the cache and the
        // row reflect the server's state.
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, "https://api.orders.example/api/customer/deleteAddress", jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                hideProgress();
                try {
                    AlertMessage alertMessage = new AlertMessage(ViewCartActivity.this, getString(R.string.delete), getString(R.string.add_new_address_delete_sucessfully), ViewCartActivity.this
                    );
                    alertMessage.show();
                    hitGetAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), ViewCartActivity.this, ViewCartActivity.this, 5);
                    confirmationAlertRetry.show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    // 401, 500 and 409 bodies are read for a message field. 500 and 409 offer a
                    // retry, while 401 only alerts and logs the user out. Bodies that cannot be
                    // parsed, and all other failures, show the generic server error with retry
                    // type 5.
                    if (response != null && response.statusCode == 401) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            AlertMessage alertMessage = new AlertMessage(ViewCartActivity.this, getString(R.string.error), jsonObject1.getString("message"), ViewCartActivity.this);
                            alertMessage.show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 5);
                            confirmationAlertRetry.show();

                        }
                    } else if (response != null && response.statusCode == 500) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.error), jsonObject1.getString("message"), ViewCartActivity.this, ViewCartActivity.this, 5);
                            confirmationAlertRetry.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 5);
                            confirmationAlertRetry.show();

                        }
                    } else if (response != null && response.statusCode == 409) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.error), jsonObject1.getString("message"), ViewCartActivity.this, ViewCartActivity.this, 5);
                            confirmationAlertRetry.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 5);
                            confirmationAlertRetry.show();

                        }
                    } else {

                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 5);
                        confirmationAlertRetry.show();
                    }
                }
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));

                return params;
            }
        };
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
        requestQueue.addToRequestQueue(customJsonRequest, "getDeleteAddress");
    }

    // progress socond
    private void showProgress() {
        progressDialogSecond.showDialogCircle(this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }


    @Override
    public void onConfirmationCompleteRetry(final int result, int type) {
        if (result == 1 && type == 1) {
            hitGetAddress();
        } else if (result == 1 && type == 5) {
            hitAddressDelete(deleteID);
        } else if (result == 1 && type == 2) {
            hitUserRewardPoint(false);
        } else if (result == 1 && type == 6) {
            hitPreviewOrder();
        } else if (result == 1 && type == 7) {
            hitPreviewOrderGuest();
        }

    }


    /******
     * Reward Point
     **********/

    private void callUserRewardPoint() {
        if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {
            if (sharedPreferenceHelper.getSharedValue("balanceRewardPoints").equals("N/A")) {
                hitUserRewardPoint(false);
            } else if (sharedPreferenceHelper.getSharedValue("address_service").equals("N/A")) {
                hitGetAddress();
            }
        }
    }

    /**
     * isAllon false chains an address fetch after the reward request, on success and on failure
     * alike, so the address row does not wait on the reward outcome.
     */
    public void hitUserRewardPoint(final boolean isAllon) {

        if (!new CommonUtils().isNetworkConnected(this)) {
            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this, this, 2);
            confirmationAlertRetry.show();
            return;
        }

        Log.e("send Detail", " url " + "https://api.orders.example/api/customer/myrewardpoints");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.orders.example/api/customer/myrewardpoints", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response + "");
                parseRewardPoint(response);
                if (!isAllon)
                    hitGetAddress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error.Response", "Errrorfhhh");
                rewardObject.setProgress(false);
                rewardObject.setWsStatus(2);
                notifyRowChanged(rewardObject);
                if (!isAllon)
                    hitGetAddress();

                // A timeout only marks the reward row as failed, without a dialog. Only a 401 with
                // a readable body shows a message and logs the user out.
                if (!(error instanceof TimeoutError)) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.statusCode == 401) {
                        try {
                            Log.e("Data", "Data" + new String(response.data));
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.error), jsonObject.getString("message"), ViewCartActivity.this, ViewCartActivity.this, 102);
                            confirmationAlertRetry.show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                params.put("client_id", "YOUR_CLIENT_ID");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
        requestQueue.addToRequestQueue(stringRequest, "getRewardPoint");
    }

    /**
     * Stores balance and currency both on the row and in preferences. The cached values then let
     * later screens skip this request, as callUserRewardPoint checks.
     */
    private void parseRewardPoint(String response) {


        try {
            JSONObject jsonObject = new JSONObject(response);
            rewardObject.setCredits(jsonObject.getString("balanceRewardPoints"));
            rewardObject.setCurrency(jsonObject.getString("currency"));
            sharedPreferenceHelper.saveSharedValue("balanceRewardPoints", jsonObject.getString("balanceRewardPoints"));
            sharedPreferenceHelper.saveSharedValue("currency", jsonObject.getString("currency"));
            rewardObject.setProgress(false);
            rewardObject.setWsStatus(1);
            notifyRowChanged(rewardObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1001. A matching result rebuilds the extra rows for the signed-in user.
     */
    public void startLoginActivity() {
        Intent intent = new Intent(this, SigninSignupActivity.class);
        startActivityForResult(intent, 1001);
    }


    /**
     * Builds the signed-in preview payload from the item rows. Each item gets its selected add-ons
     * grouped by add-on group, with empty groups left out, a flat list of selected add-on ids, and
     * addonTotalPrice as the sum for one unit. For example, selected add-ons of 1.50 and 0.75 give
     * 2.25 whatever the quantity. gci is always 0 on this path.
     */
    private void hitPreviewOrder() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (MenuItemsBean bean : MenuActivity.viewCartList) {
                if (bean.getViewType() == 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("itemId", bean.getId());
                    obj.put("itemName", bean.getItemName());
                    obj.put("units", bean.getQty());
                    obj.put("price", bean.getUnitPrice());
                    obj.put("note", bean.getNote());

                    JSONArray addonsArray = new JSONArray();
                    JSONArray addonsSelected = new JSONArray();
                    Double extraCharge = 0.0;

                    for (AddOns addOns : bean.getAddOnsList()) {
                        JSONObject object = new JSONObject();
                        object.put("group", addOns.getName());
                        JSONArray selectedArray = new JSONArray();
                        for (AddOnsItem item : addOns.getAddOnItemList()) {
                            if (item.isAddToCart()) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("id", item.getAddonItemId());
                                jsonObject1.put("name", item.getName());
                                jsonObject1.put("price", item.getPrice());
                                selectedArray.put(jsonObject1);

                                addonsSelected.put(item.getAddonItemId());
                                extraCharge = extraCharge + item.getPrice();
                            }
                        }
                        if (selectedArray.length() > 0) {
                            object.put("addons", selectedArray);
                            addonsArray.put(object);
                        }
                    }
                    obj.put("addons", addonsArray);
                    obj.put("addonsSelected", addonsSelected);
                    obj.put("addonTotalPrice", extraCharge);
                    jsonArray.put(obj);
                }
            }
            jsonObject.put("gci", 0);
            jsonObject.put("orderItems", jsonArray);
            jsonObject.put("outletId", id);
            if (couponObject != null)
                jsonObject.put("couponCode", couponObject.getCouponCode());
            else
                jsonObject.put("couponCode", "");

            // Reward redemption follows the apply flag on the reward row, which the adapter is
            // expected to set.
            jsonObject.put("redeemRewardPoints", rewardObject.isCreditApply());
            Log.e("date", "DAte " + date + " time " + timing);

            // A missing date, or the text "null", means the order is not scheduled, so both
            // schedule fields are sent empty.
            if (date == null || date.equalsIgnoreCase("null")) {
                jsonObject.put("ScheduleOrderDate", "");
                jsonObject.put("Timeslot", "");
            } else {
                jsonObject.put("ScheduleOrderDate", date);
                jsonObject.put("Timeslot", timing);
            }

            // Pickup is sent as option 2 with address 0. Delivery is option 1 with the id of the
            // first selected address. If no address is selected, the CustomerAddressId key is left
            // out.
            if (deliveryOption.isPickupSelected()) {
                jsonObject.put("orderDeliveryOption", 2);
                jsonObject.put("CustomerAddressId", 0);
            } else {
                jsonObject.put("orderDeliveryOption", 1);
                for (AddressBean bean : addressObject.getAddressBeanArrayList()) {
                    if (bean.isSelected()) {
                        jsonObject.put("CustomerAddressId", bean.getId());
                        userSelectedAddressTitle = bean.getTitle();
                        break;
                    }
                }
            }

            jsonObject.put("note", deliveryNote.getDeliveryNote());
            // The payload text is kept so startConfirmOrder can forward exactly what was sent.
            requstJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitPreviewOrder(jsonObject);
        Log.e("sent", "sent Request" + jsonObject.toString());
    }

    /**
     * Sends a preview payload to the signed-in endpoint. Every failure that offers a retry uses
     * type 6, which rebuilds and resends the signed-in payload.
     */
    public void hitPreviewOrder(JSONObject jsonObject) {
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        showProgress();
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, "https://api.orders.example/api/orders/previeworder", jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                hideProgress();
                startConfirmOrder(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), ViewCartActivity.this, ViewCartActivity.this, 6);
                    confirmationAlertRetry.show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.statusCode == 401) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            AlertMessage alertMessage = new AlertMessage(ViewCartActivity.this, getString(R.string.error), jsonObject1.getString("message"), ViewCartActivity.this);
                            alertMessage.show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 6);
                            confirmationAlertRetry.show();

                        }
                    } else if (response != null && response.statusCode == 500) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.error), jsonObject1.getString("message"), ViewCartActivity.this, ViewCartActivity.this, 6);
                            confirmationAlertRetry.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 6);
                            confirmationAlertRetry.show();

                        }
                    } else if (response != null && response.statusCode == 409) {
                        // A 409 alert prefers orderException, then invalidCouponCodeException,
                        // then message. If none is present, the alert is shown with empty text. A
                        // body that is not JSON shows the outlet-closed dialog instead.
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            String messageAlert = "";
                            if (jsonObject1.has("orderException"))
                                messageAlert = jsonObject1.getString("orderException");
                            else if (jsonObject1.has("invalidCouponCodeException"))
                                messageAlert = jsonObject1.getString("invalidCouponCodeException");
                            else if (jsonObject1.has("message"))
                                messageAlert = jsonObject1.getString("message");

                            AlertMessage alertMessage = new AlertMessage(ViewCartActivity.this, getString(R.string.message), messageAlert, ViewCartActivity.this);
                            alertMessage.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.outlet), getString(R.string.outlet_closed), ViewCartActivity.this, ViewCartActivity.this, 6);
                            confirmationAlertRetry.show();
                        }
                    } else {

                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 6);
                        confirmationAlertRetry.show();
                    }
                }
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));

                return params;
            }
        };
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
        requestQueue.addToRequestQueue(customJsonRequest, "hitPreviewOrder");
    }

    /**
     * Passes the preview response, the payload sent, the outlet and schedule details and the
     * payment flags to the confirm screen under request 3333. A 3333 result ends this screen with
     * the order details.
     */
    private void startConfirmOrder(String response) {
        Intent intent = new Intent(ViewCartActivity.this, ViewCartConfirmOrderActivity.class);
        intent.putExtra("response", response);
        intent.putExtra("request_response", requstJson);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("guid", guid);
        intent.putExtra("address", address);
        intent.putExtra("date", date);
        intent.putExtra("timing", timing);
        intent.putExtra("userSelectedAddressTitle", userSelectedAddressTitle);
        intent.putExtra("isCash", isCash);
        intent.putExtra("isSquareUp", isSquareUp);
        intent.putExtra("isPayPal", isPayPal);
        intent.putExtra("isTip", isTip);
        intent.putExtra("isCustomTip", isCustomTip);
        intent.putExtra("isGuestUser", isGuestUser);
        intent.putExtra("isCoupon", isCoupon);
        intent.putExtra("gci_id", gciId);
        startActivityForResult(intent, 3333);
    }



    /**
     * Same item payload as the signed-in preview, but it carries the guest's gci, sends coupon and
     * reward redemption as empty strings, and sends address 0 for pickup and delivery alike. The
     * delivery option code still follows the pickup flag.
     */
    private void hitPreviewOrderGuest() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (MenuItemsBean bean : MenuActivity.viewCartList) {
                if (bean.getViewType() == 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("itemId", bean.getId());
                    obj.put("itemName", bean.getItemName());
                    obj.put("units", bean.getQty());
                    obj.put("price", bean.getUnitPrice());
                    obj.put("note", bean.getNote());

                    JSONArray addonsArray = new JSONArray();
                    JSONArray addonsSelected = new JSONArray();
                    Double extraCharge = 0.0;

                    for (AddOns addOns : bean.getAddOnsList()) {
                        JSONObject object = new JSONObject();
                        object.put("group", addOns.getName());
                        JSONArray selectedArray = new JSONArray();
                        for (AddOnsItem item : addOns.getAddOnItemList()) {
                            if (item.isAddToCart()) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("id", item.getAddonItemId());
                                jsonObject1.put("name", item.getName());
                                jsonObject1.put("price", item.getPrice());
                                selectedArray.put(jsonObject1);

                                addonsSelected.put(item.getAddonItemId());
                                extraCharge = extraCharge + item.getPrice();
                            }
                        }
                        if (selectedArray.length() > 0) {
                            object.put("addons", selectedArray);
                            addonsArray.put(object);
                        }
                    }
                    obj.put("addons", addonsArray);
                    obj.put("addonsSelected", addonsSelected);
                    obj.put("addonTotalPrice", extraCharge);
                    jsonArray.put(obj);
                }
            }
            jsonObject.put("gci", gciId);
            jsonObject.put("orderItems", jsonArray);
            jsonObject.put("outletId", id);
            jsonObject.put("couponCode", "");
            jsonObject.put("redeemRewardPoints", "");
            Log.e("date", "DAte " + date + " time " + timing);

            if (date == null || date.equalsIgnoreCase("null")) {
                jsonObject.put("ScheduleOrderDate", "");
                jsonObject.put("Timeslot", "");
            } else {
                jsonObject.put("ScheduleOrderDate", date);
                jsonObject.put("Timeslot", timing);
            }

            if (deliveryOption.isPickupSelected()) {
                jsonObject.put("orderDeliveryOption", 2);
                jsonObject.put("CustomerAddressId", 0);
            } else {
                jsonObject.put("orderDeliveryOption", 1);
                jsonObject.put("CustomerAddressId", 0);
            }

            jsonObject.put("note", deliveryNote.getDeliveryNote());
            requstJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hitPreviewOrderGuest(jsonObject);
        Log.e("sent", "sent Request Guest " + jsonObject.toString());
    }


    /**
     * Guest preview request. Its error handling matches the signed-in one, except that a 409 reads
     * only orderException; if that key is absent, the exception path shows the outlet-closed
     * dialog. Its retry dialogs carry type 7, so a retry sends the guest preview again.
     */
    public void hitPreviewOrderGuest(JSONObject jsonObject) {
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        showProgress();
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, "https://api.orders.example/api/orders/previewguestorder", jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                hideProgress();
                startConfirmOrder(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), ViewCartActivity.this, ViewCartActivity.this, 7);
                    confirmationAlertRetry.show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.statusCode == 401) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            AlertMessage alertMessage = new AlertMessage(ViewCartActivity.this, getString(R.string.error), jsonObject1.getString("message"), ViewCartActivity.this);
                            alertMessage.show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 7);
                            confirmationAlertRetry.show();

                        }
                    } else if (response != null && response.statusCode == 500) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.error), jsonObject1.getString("message"), ViewCartActivity.this, ViewCartActivity.this, 7);
                            confirmationAlertRetry.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 7);
                            confirmationAlertRetry.show();

                        }
                    } else if (response != null && response.statusCode == 409) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            AlertMessage alertMessage = new AlertMessage(ViewCartActivity.this, getString(R.string.error), jsonObject1.getString("orderException"), ViewCartActivity.this);
                            alertMessage.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.outlet), getString(R.string.outlet_closed), ViewCartActivity.this, ViewCartActivity.this, 7);
                            confirmationAlertRetry.show();
                        }
                    } else {

                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ViewCartActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewCartActivity.this, ViewCartActivity.this, 7);
                        confirmationAlertRetry.show();
                    }
                }
            }
        }) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));

                return params;
            }
        };
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
        // Uses the same queue tag as the signed-in preview, so both kinds of preview request are
        // queued under one tag.
        requestQueue.addToRequestQueue(customJsonRequest, "hitPreviewOrder");
    }

}
