/*
 * Shows the order confirmation screen. It takes the preview order JSON and checkout options from
 * the launching intent and turns them into a list of typed rows that ViewCartItemConfirmAdapter
 * displays. When tipping is enabled, it fetches the available tips and recomputes the amount to
 * pay as the user picks a preset or custom tip. Checkout resends the stored request JSON with the
 * tip fields to either the logged-in or the guest order endpoint, and a successful response opens
 * PaymentActivity. Every network failure opens a retry alert, and its alert id (5 for tips, 6 for
 * the order) routes the retry back through onConfirmationCompleteRetry.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.ConfirmOrderBean;
import quarelor.Model.MenuItemsBean;
import quarelor.Model.TaxBean;
import quarelor.Model.TipModel;
import quarelor.adapter.ViewCartItemConfirmAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.CustomTipAlert;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the confirmation screen. It implements the retry-alert and custom-tip callbacks so
 * the dialogs it opens can report the user's choice back here; both kinds of dialog receive this
 * activity as their listener.
 */
public class ViewCartConfirmOrderActivity extends MasterActivity
        implements ConfirmationAlertRetry.ConfirmationInterfaceRetry,
        CustomTipAlert.CustomTipAlertInterface {

    private RelativeLayout layCheckOut;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private NotificationBadge badgeCountView;
    private TextView txtCheckOut, txtSubTotalPrice;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private ProgressDialogSecond progressDialogSecond;
    private SingletonRequestQueue requestQueue;

    private Toolbar toolbar;
    /**
     * Payment and tip flags read from the intent. They are copied onto the parsed order bean so
     * every cloned row carries them, and they are forwarded unchanged to PaymentActivity.
     */
    private boolean isCash;
    private boolean isSquareUp;
    private boolean isPayPal;
    private boolean isTip;
    private boolean isCustomTip;

    private boolean isGuestUser;
    private boolean isCoupon;
    /**
     * Rows shown by the adapter, which receives this same list in setMainMeuAdapter. Every row
     * records its own position through setIndex(dataList.size()) before it is added, so getIndex()
     * can be passed straight to notifyItemChanged; inserting or removing rows later would break
     * that match.
     */
    private ArrayList<ConfirmOrderBean> dataList = new ArrayList<>();

    /**
     * Values start as empty strings and are overwritten from the intent extras. Bundle.getString
     * returns null for a missing key, so after getBundleData any of these can be null.
     * responseString holds the order request JSON that is sent again at checkout.
     */
    public String id = "", name = "", guid = "", address = "",
            date = "", timing = "", userSelectedAddressTitle = "",responseString="",gci_id="";
    /**
     * The parsed order. When tipping is on, it is also the tip row itself, which is why tip
     * changes made on it appear in that row. It stays null if the intent had no extras or parsing
     * failed before it was created.
     */
    private ConfirmOrderBean confirmOrderBean = null;
    /**
     * Clone used as the amount-to-pay row (view type 9). addTipAndTotalOrderPrice writes the
     * tipped total into its toPay, and startPaymentActivity reads that value.
     */
    private ConfirmOrderBean cPayTo = null;
    ViewCartItemConfirmAdapter viewCartItemAdapter = null;
    /**
     * Amount of the most recently selected preset tip. The tip calculation compares against it to
     * decide whether the server tipId still applies or must be cleared to 0.
     */
    private String tipFromSelection = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order of these steps matters. The views and helpers must exist before getBundleData,
        // because parsing writes the badge and total text and reads the login flag. The adapter is
        // attached only after the rows are built. hitGetTip runs last because its response handler
        // notifies the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cart_confirm_order);
        setToolbar();
        findViewByIdS();
        init();
        getBundleData();
        setRecyclerView();
        setMainMeuAdapter();
        new CommonUtils().hideKeyboard(this);
        setOnClick();
        // The tip row was added with its progress flag set. Fetching the tip list clears that flag
        // and fills the row.
        if (isTip)
        {
            hitGetTip();
        }
    }

    /**
     * Wires the checkout button. It sends the order as a logged-in user only when the stored login
     * value is exactly "true"; any other value takes the guest path.
     */
    private void setOnClick()
    {
        txtCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A 401 on any request in this screen stores "false" here, so the next checkout
                // tap goes through the guest endpoint.
                if (sharedPreferenceHelper.getSharedValue("login").equals("true"))
                {
                    hitPreviewOrder();
                }else {
                    hitPreviewOrderGuest();
                }
            }
        });
    }

    /**
     * Copies every extra into the fields and then parses the order JSON. Without extras nothing is
     * parsed: dataList stays empty and confirmOrderBean stays null.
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
            userSelectedAddressTitle = bundle.getString("userSelectedAddressTitle");
            isCash = bundle.getBoolean("isCash");
            isSquareUp = bundle.getBoolean("isSquareUp");
            isPayPal = bundle.getBoolean("isPayPal");
            isTip = bundle.getBoolean("isTip");
            isCustomTip = bundle.getBoolean("isCustomTip");
            isGuestUser = bundle.getBoolean("isGuestUser");
            responseString = bundle.getString("request_response");
            isCoupon = bundle.getBoolean("isCoupon");
            gci_id = bundle.getString("gci_id");
            // Parsing runs after all flags are read, because parseBundleData copies isCoupon,
            // isCash, isTip and the other flags into the bean and decides the tip and reward rows
            // from them.
            parseBundleData(bundle.getString("response"));
        }
    }

    /**
     * Builds the first row, at position 0, from the restaurant name and address passed in the
     * intent. It is added before the JSON is parsed, so this row exists even when parsing fails.
     */
    private void addRestHeader() {
        ConfirmOrderBean beanHeader = new ConfirmOrderBean();
        beanHeader.setRestName(name);
        beanHeader.setRestAddress(address);
        // restaurant header view
        beanHeader.setViewType(0);
        // Date and timing are joined with a comma and a space into a single display string.
        beanHeader.setDateTiming(date + ", " + timing);
        dataList.add(beanHeader);
    }

    /**
     * Shows the amount in the bottom bar as the currency text followed by the price string; for
     * example, currency "$" and price "43.00" give "$43.00". This requires confirmOrderBean to be
     * set already.
     */
    private void setTotalPay(String price) {
        Log.e("t", "total amount " + price);
        txtSubTotalPrice.setText(confirmOrderBean.getCurrency() + price);
        txtSubTotalPrice.invalidate();

        Log.e("t", "total amount " + txtSubTotalPrice.getText().toString().trim());
    }

    /**
     * Turns the preview JSON into rows in this fixed order: restaurant header (0), tip (8,
     * optional), item header (1), items (2), rewards (5), fresh rewards (6, optional), tax header
     * (3), tax (7), amount to pay (9) and cash (4). The numbers are the view types the adapter
     * switches on.
     */
    private void parseBundleData(String response) {
        addRestHeader();
        try {
            // A missing key or malformed JSON throws an exception that the catch at the end
            // swallows. Parsing stops at that point and keeps only the rows added so far.
            JSONObject jsonObject = new JSONObject(response);
            confirmOrderBean = new ConfirmOrderBean();
            confirmOrderBean.setBatchNo(jsonObject.getString("batchNo"));
            confirmOrderBean.setUserName(jsonObject.getString("userName"));
            confirmOrderBean.setEmail(jsonObject.getString("email"));
            confirmOrderBean.setMobileNo(jsonObject.getString("mobileNo"));
            confirmOrderBean.setDeliveryAddress(jsonObject.getString("deliveryAddress"));
            confirmOrderBean.setDeliveryOption(jsonObject.getString("orderDeliveryOption"));
            confirmOrderBean.setOrderId(jsonObject.getString("orderId"));
            confirmOrderBean.setMobileNo(jsonObject.getString("mobileNo"));
            confirmOrderBean.setNote(jsonObject.getString("note"));
            confirmOrderBean.setCurrency(jsonObject.getString("currency"));

            confirmOrderBean.setOrderTotal(jsonObject.getString("orderTotal"));
            confirmOrderBean.setApplicableCouponDiscount(jsonObject.getString("applicableCouponDiscount"));
            confirmOrderBean.setApplicableRewardPointsDiscount(jsonObject.getString("applicableRewardPointsDiscount"));
            confirmOrderBean.setFreshRewardPoints(jsonObject.getString("freshRewardPoints"));
            confirmOrderBean.setOrderTotalAfterCoupon_RewardPointDiscount(jsonObject.getString("orderTotalAfterCoupon_RewardPointDiscount"));
            confirmOrderBean.setDeliveryCharges(jsonObject.getString("deliveryCharges"));
            confirmOrderBean.setOrderTotalWithTax(jsonObject.getString("orderTotalWithTax"));
            // The amount to pay starts as the server's total with tax. Tips are added to this same
            // base later, never to an already tipped amount.
            confirmOrderBean.setToPay(confirmOrderBean.getOrderTotalWithTax());

            // The flags are copied before any clone is taken, so every row built below sees the
            // same options.
            confirmOrderBean.setCoupon(isCoupon);
            confirmOrderBean.setCash(isCash);
            confirmOrderBean.setSquareUp(isSquareUp);
            confirmOrderBean.setPayPal(isPayPal);
            confirmOrderBean.setTip(isTip);
            confirmOrderBean.setCustomTip(isCustomTip);

            //set pay total
            setTotalPay(confirmOrderBean.getOrderTotalWithTax());

            // parse taxes
            JSONArray taxarray = jsonObject.getJSONArray("taxesList");
            TaxBean taxBean = null;
            ArrayList<TaxBean> arrayListTax = new ArrayList<>();
            // Reads each tax entry's amount, name and rate as strings, without any arithmetic.
            for (int j = 0; j < taxarray.length(); j++) {
                JSONObject obj = taxarray.getJSONObject(j);
                taxBean = new TaxBean();
                taxBean.setAmount(obj.getString("amount"));
                taxBean.setName(obj.getString("taxName"));
                taxBean.setRate(obj.getString("taxRate"));
                arrayListTax.add(taxBean);
            }
            confirmOrderBean.setTaxList(arrayListTax);


            //items
            JSONArray jsonArray = jsonObject.getJSONArray("orderItemsList");
            ArrayList<MenuItemsBean> itemsBeanArrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                MenuItemsBean itemsBean = new MenuItemsBean();
                itemsBean.setItemName(jsonObject1.getString("itemName"));
                // The server's itemTotal string is stored as it is. The number computed below is
                // kept separately as the calculated price.
                itemsBean.setQty(jsonObject1.getInt("units"));
                itemsBean.setUnitPrice(jsonObject1.getDouble("unitPrice"));
                itemsBean.setOnPrintedPrice(jsonObject1.getBoolean("isOnPrintedPrice"));
                itemsBean.setNote(jsonObject1.getString("note"));
                itemsBean.setCurrency(confirmOrderBean.getCurrency());
                itemsBean.setTotalPrice(jsonObject1.getString("itemTotal"));

                // Unit price times units, before add-ons. For example, unitPrice 5.0 with units 2
                // gives 10.0.
                double unitTPrice = jsonObject1.getDouble("unitPrice") * jsonObject1.getInt("units");
                // add the price of every selected addon for each unit

                JSONArray addonsparent = jsonObject1.getJSONArray("addons");
                for (int j = 0; j < addonsparent.length(); j++) {
                    JSONObject obj = addonsparent.getJSONObject(j);
                    JSONArray addonsChild = obj.getJSONArray("addonsSelected");
                    for (int k = 0; k < addonsChild.length(); k++) {
                        JSONObject obj2 = addonsChild.getJSONObject(k);
                        unitTPrice += obj2.getDouble("price") * jsonObject1.getInt("units");
                    }
                }
                itemsBean.setCalculatedPrice(unitTPrice);
                itemsBeanArrayList.add(itemsBean);
            }

            // The badge shows the number of order lines, not the total quantity of units.
            badgeCountView.setNumber(itemsBeanArrayList.size());
            confirmOrderBean.setItemsBeanArrayList(itemsBeanArrayList);
            // The tip row is confirmOrderBean itself rather than a clone. parseTip,
            // updateTipAmount and the custom tip callback therefore change the row the adapter
            // shows, and its stored index is what they refresh.
            if (isTip)
            {
                // tip view
                confirmOrderBean.setProgress(true);
                confirmOrderBean.setViewType(8);
                confirmOrderBean.setIndex(dataList.size());
                dataList.add(confirmOrderBean);
            }

            //item header
            ConfirmOrderBean confirmOrderBeanHeader = (ConfirmOrderBean) confirmOrderBean.clone();
            confirmOrderBeanHeader.setItemsBeanArrayList(itemsBeanArrayList);
            confirmOrderBeanHeader.setViewType(1);
            confirmOrderBeanHeader.setIndex(dataList.size());
            dataList.add(confirmOrderBeanHeader);

            //item view
            ConfirmOrderBean confirmOrderBeanOrderChild = (ConfirmOrderBean) confirmOrderBean.clone();
            confirmOrderBeanOrderChild.setViewType(2);
            confirmOrderBeanOrderChild.setIndex(dataList.size());
            dataList.add(confirmOrderBeanOrderChild);

            //reward points
            if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {
                ConfirmOrderBean confirmOrderBeanRewards = (ConfirmOrderBean) confirmOrderBean.clone();
                confirmOrderBeanRewards.setViewType(5);
                confirmOrderBeanRewards.setIndex(dataList.size());
                dataList.add(confirmOrderBeanRewards);
                // The check compares strings, so only the exact values "0.0" and "0" hide the
                // fresh-points row.
                if (!confirmOrderBean.getFreshRewardPoints().equals("0.0") && !confirmOrderBean.getFreshRewardPoints().equals("0")) {
                    ConfirmOrderBean confirmOrderBeanRewards1 = (ConfirmOrderBean) confirmOrderBean.clone();
                    confirmOrderBeanRewards1.setViewType(6);
                    confirmOrderBeanRewards1.setIndex(dataList.size());
                    dataList.add(confirmOrderBeanRewards1);
                }
            }


            //Tax
            ConfirmOrderBean confirmOrderBeanTAXPArent = (ConfirmOrderBean) confirmOrderBean.clone();
            //tax parent
            confirmOrderBeanTAXPArent.setViewType(3);
            confirmOrderBeanTAXPArent.setIndex(dataList.size());
            dataList.add(confirmOrderBeanTAXPArent);
            //tax view
            ConfirmOrderBean confirmOrderBeanTAX = (ConfirmOrderBean) confirmOrderBean.clone();
            confirmOrderBeanTAX.setViewType(7);
            confirmOrderBeanTAX.setIndex(dataList.size());
            dataList.add(confirmOrderBeanTAX);

            //amount to pay
            cPayTo = (ConfirmOrderBean) confirmOrderBean.clone();
            cPayTo.setViewType(9);
            cPayTo.setIndex(dataList.size());
            dataList.add(cPayTo);
            //cash view
            ConfirmOrderBean confirmOrderBeanCASh = (ConfirmOrderBean) confirmOrderBean.clone();
            confirmOrderBeanCASh.setViewType(4);
            confirmOrderBeanCASh.setIndex(dataList.size());
            dataList.add(confirmOrderBeanCASh);

        } catch (Exception ex) {
        }

    }

    /**
     * The toolbar is set as the action bar before the up arrow and title are configured. The up
     * arrow is handled in onOptionsItemSelected.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarText(getString(R.string.confirm_order));
    }

    /**
     * Must run before getBundleData, because parsing reads the login flag through
     * sharedPreferenceHelper.
     */
    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setToolbarText(String text) {
        toolbar.setTitle(text);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Looks up the views. txtSubTotalPrice and badgeCountView are written during parsing, so this
     * must run first.
     */
    private void findViewByIdS() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        layCheckOut = (RelativeLayout) findViewById(R.id.layCheckOut);
        txtCheckOut = (TextView) findViewById(R.id.txtCheckOut);
        txtSubTotalPrice = (TextView) findViewById(R.id.txtSubTotalPriceOFConfirm);
        badgeCountView = (NotificationBadge) findViewById(R.id.badgeCount);
    }


    /**
     * Sets up a plain vertical list with the default animations for row changes.
     */
    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Gives the adapter the shared row list, this activity twice (once as context and once as
     * callback owner) and the selected address title.
     */
    public void setMainMeuAdapter() {
        viewCartItemAdapter = new ViewCartItemConfirmAdapter(dataList, this, this, userSelectedAddressTitle);
        recyclerView.setAdapter(viewCartItemAdapter);

    }


    /**
     * The up arrow closes the screen without setting a result, so onActivityResult in the caller
     * sees no 3333.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is used to show progress
     */
    private void showProgress() {
        progressDialogSecond.showDialogCircle(this);
    }

    /**
     * This is used to hide progress
     */
    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    /**
     * Handles the retry alerts. Button 1 on alert 5 fetches the tips again. Button 1 on alert 6
     * resends the order, checking the login flag again in case a 401 cleared it. Every other
     * combination does nothing.
     */
    @Override
    public void onConfirmationCompleteRetry(int buttonId, int alertId) {
        if (buttonId == 1 && alertId == 1) {
            // nothing to retry for this alert

        } else if (buttonId == 1 && alertId == 5)
        {
            hitGetTip();

        } else if (buttonId == 1 && alertId == 6)
        {
            if (sharedPreferenceHelper.getSharedValue("login").equals("true"))
            {
                hitPreviewOrder();
            } else {
                hitPreviewOrderGuest();
            }
        }
    }


    /**
     * Checks the login state; does nothing else.
     */
    private void callUserRewardPoint() {
        if (sharedPreferenceHelper.getSharedValue("login").equals("true"))
        {
        }
    }


    /**
     * This method is used for the api call that loads the available tips
     */
    public void hitGetTip()
    {
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", id);
        } catch (Exception ex) {
        }

        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, "https://orders-api.example/api/outlet/availabletipvalue",
                jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res TIP " + response);
                try {
                    parseTip(response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                // A timeout opens a retry alert with id 5, and its retry button calls this method
                // again.
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                            getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg),
                            ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 5).show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    // The 401, 500 and 409 branches all try to read "message" from the JSON error
                    // body. If the body cannot be parsed, they fall back to the generic server
                    // error retry alert.
                    if (response != null && response.statusCode == 401) {
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new AlertMessage(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("message"), ViewCartConfirmOrderActivity.this).show();
                            // After the auth error is shown, the user is treated as logged out, so
                            // checkout moves to the guest path.
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 5).show();
                        }
                    } else if (response != null && response.statusCode == 500) {
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("message"), ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 5).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 5).show();
                        }
                    } else if (response != null && response.statusCode == 409) {
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("message"), ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 5).show();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 5).show();
                        }
                    } else {
                        new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 5).show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when the request is sent. The bearer token is read from
                // preferences at that moment, not when the request is created.
                Map<String, String> headers = new HashMap<>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                String accessToken = sharedPreferenceHelper.getSharedValue("access_token");
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };

        // A 33000 ms timeout, 0 retries and a backoff multiplier of 0 mean exactly one attempt. A
        // slow server therefore produces a TimeoutError after about 33 seconds.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,
                0f));
        requestQueue.addToRequestQueue(jsonRequest, "getDeleteAddress");
    }

    /**
     * Expects a top-level JSON array of tip entries. A parse error stops the loop but keeps the
     * entries read so far. The list is stored and the progress flag cleared in every case, so even
     * an empty or broken reply stops the row's loading state.
     */
    private void parseTip(String res)
    {
        TipModel tipModel = null;
        ArrayList<TipModel> tipModelArrayList = new ArrayList<>();
        try
        {
            JSONArray jsonArray = new JSONArray(res);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                tipModel = new TipModel();
                tipModel.setActive(jsonObject.getBoolean("isActive"));
                tipModel.setTipAmount(jsonObject.getDouble("tipAmount"));
                tipModel.setTipId(jsonObject.getInt("tipId"));
                tipModel.setTipType(jsonObject.getInt("tipType"));
                tipModelArrayList.add(tipModel);
            }
        } catch (Exception ex)
        {
        }

        confirmOrderBean.setTipList(tipModelArrayList);
        confirmOrderBean.setProgress(false);
        // Refreshes only the tip row, using the position recorded during parsing.
        viewCartItemAdapter.notifyItemChanged(confirmOrderBean.getIndex());

    }

    /**
     * Applies a preset tip. It stores the amount, id and selected index on the tip row and
     * remembers the amount in tipFromSelection so the total calculation keeps the tipId. It then
     * refreshes the row and recomputes the total. A tipType of 2 means a flat amount; any other
     * value is treated as a percentage.
     */
    public void updateTipAmount(String tipAmount, int tipId, int selectedTipIndex , int tipType)
    {
        confirmOrderBean.setTipAmount(tipAmount);
        confirmOrderBean.setTipId(tipId);
        confirmOrderBean.setSelectedTipIndex(selectedTipIndex);
        confirmOrderBean.setProgress(false);
        tipFromSelection = tipAmount;

        Log.e("tip", "tip selected " + tipFromSelection);

        updateRecyleView(confirmOrderBean.getIndex());
        addTipAndTotalOrderPrice(tipAmount,tipType);
    }

    /**
     * Only type 1 is acted on. A selected index of -1 clears any preset highlight, and the entered
     * value is always added as a flat amount (tipType 2). Because tipFromSelection is not updated
     * here, the tipId is reset to 0 unless the value happens to equal the last preset.
     */
    @Override
    public void onCustomTipConfirm(String tipPercent, int type) {
        if(type == 1)
        {
            confirmOrderBean.setSelectedTipIndex(-1);
            confirmOrderBean.setTipAmount(tipPercent);

            addTipAndTotalOrderPrice(tipPercent,2);

            updateRecyleView(confirmOrderBean.getIndex());
        }
    }

    /**
     * Opens the custom tip dialog. The user's entry comes back through onCustomTipConfirm.
     */
    public void addTip() {
        CustomTipAlert customTipAlert = new CustomTipAlert(this,
                getString(R.string.custom_tip), ViewCartConfirmOrderActivity.this, this);
        customTipAlert.show();
    }

    /**
     * Recomputes the amount to pay from the server's total with tax plus the tip, so a new tip
     * replaces the previous one instead of adding to it. The result is written to cPayTo, shown in
     * the bottom bar, and the pay row is refreshed.
     */
    public void addTipAndTotalOrderPrice(String tipPercent,int tipType)
    {
        try {
            Double total = 0.0;
            if(tipType == 2)//custom tip
            {
                 // Flat tip: the currency text is removed and the number is added. For example,
                 // "$5" with currency "$" and a total with tax of "40.00" gives 45.0.
                 total = Double.parseDouble(tipPercent.replace(confirmOrderBean.getCurrency(), "")) + Double.parseDouble(cPayTo.getOrderTotalWithTax());
            }else//percentage tip
            {
                // Percentage tip: the percent applies to the total after coupon and reward
                // discounts, and the result is added to the total with tax. For example, 10 on
                // 30.00 gives 3.0, and 3.0 plus 40.00 gives 43.0.
                double tippercent = Double.parseDouble(tipPercent.replace(confirmOrderBean.getCurrency(), ""));
                double totalCouponRew = Double.parseDouble(cPayTo.getOrderTotalAfterCoupon_RewardPointDiscount());
                double cal = (tippercent * totalCouponRew) / 100;
                total = cal + Double.parseDouble(cPayTo.getOrderTotalWithTax());

                //store the calculated tip
                confirmOrderBean.setCalculatedTip(new CommonUtils().decimalFormat(cal));
            }



            Log.e("total", " total " + total + " = " + tipPercent + " + " + cPayTo.getOrderTotalWithTax() );
            // Any failure here is swallowed, and the code still goes on to the tipId check and the
            // row refresh below.
            try {
                cPayTo.setToPay(new CommonUtils().decimalFormat(total));
                setTotalPay(new CommonUtils().decimalFormat(total));
                confirmOrderBean.setTipAmount(tipPercent);
            } catch (Exception ex) {
            }

            Log.e("tip","tip on text "+tipPercent + "  top " + tipFromSelection);

            // The server tipId is kept only when the applied amount matches the last preset
            // selection once the currency text is removed. Any other amount sets it to 0.
            if (!tipFromSelection.replace(confirmOrderBean.getCurrency(),"").equalsIgnoreCase(tipPercent.replace(confirmOrderBean.getCurrency(),"")))
            {
                confirmOrderBean.setTipId(0);
            }


            Log.e("caa", "c pay" + cPayTo.getIndex());
            updateRecyleView(cPayTo.getIndex());
        } catch (Exception ex) {
            // If the tip cannot be parsed as a number, the amount to pay falls back to the
            // untipped total with tax. The tip text is still recorded and the same tipId rule is
            // applied.
            Log.e("Error", "Error in tip calcuation " + tipPercent + "ex " + ex.getMessage());
            ex.printStackTrace();
            try
            {
                cPayTo.setToPay(cPayTo.getOrderTotalWithTax());
                setTotalPay(cPayTo.getOrderTotalWithTax());
                confirmOrderBean.setTipAmount(tipPercent);

                if (!tipFromSelection.replace(confirmOrderBean.getCurrency(),"").equalsIgnoreCase(tipPercent.replace(confirmOrderBean.getCurrency(),"")))
                {
                    confirmOrderBean.setTipId(0);
                }

                updateRecyleView(cPayTo.getIndex());

            } catch (Exception ex2)
            {
                ex2.printStackTrace();
                Log.e("Error", "Error in tip calcuation " + ex2.getMessage());
            }
        }
    }

    // notifies the adapter, retrying up to three times while the list is still computing its layout
    private void updateRecyleView(final int index)
    {
        // Calling notifyItemChanged while RecyclerView is computing layout raises an
        // IllegalStateException, so the call is deferred in that case. Each Handler is created on
        // the calling thread's looper, and after about three seconds of busy layout the update is
        // dropped silently.
        try
        {
            if (!recyclerView.isComputingLayout())
            {
                viewCartItemAdapter.notifyItemChanged(index);
            } else
            {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (!recyclerView.isComputingLayout()) {
                            viewCartItemAdapter.notifyItemChanged(index);
                        } else
                        {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!recyclerView.isComputingLayout()) {
                                        viewCartItemAdapter.notifyItemChanged(index);
                                    } else
                                    {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!recyclerView.isComputingLayout()) {
                                                    viewCartItemAdapter.notifyItemChanged(index);
                                                }
                                            }
                                        }, 1000);

                                    }
                                }
                            }, 1000);
                        }
                    }
                }, 1000);
            }
        }catch (Exception ex)
        {

        }
    }


    /**
     * Builds the logged-in order body from the stored request JSON and adds tipId and TipAmount,
     * with the currency text removed from the amount. Any exception while building the body means
     * no request is sent and no message is shown.
     */
    private void hitPreviewOrder() {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            jsonObject.put("tipId",confirmOrderBean.getTipId());
            jsonObject.put("TipAmount",confirmOrderBean.getTipAmount().replace(confirmOrderBean.getCurrency(),""));
            hitCreateOrder(jsonObject);

        } catch (Exception ex) {
        }
    }


    /**
     * Sends the order. Without a network connection it alerts and returns before the progress
     * dialog opens. Otherwise the progress dialog is shown, and both callbacks hide it before
     * acting. A successful response body is passed unchanged to PaymentActivity.
     */
    public void hitCreateOrder(JSONObject jsonObject)
    {
        Log.e("jsonObject","json obj= "+jsonObject);

        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        showProgress();

        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, "https://orders-api.example/api/orders/createwebpreorder",
                jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                hideProgress();
                try {
                    startPaymentActivity(response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                // Every order failure uses alert id 6, so retrying rebuilds and resends the body
                // through hitPreviewOrder or hitPreviewOrderGuest.
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                            getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg),
                            ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.statusCode == 401) {
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new AlertMessage(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("message"), ViewCartConfirmOrderActivity.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        }
                    } else if (response != null && response.statusCode == 500) {
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                   ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("message"), ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        }
                    } else if (response != null && response.statusCode == 409) {
                        // Unlike the other error codes, a 409 on the order shows the
                        // "orderException" field of the error body instead of "message".
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                   ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("orderException"), ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        }
                    } else {
                        new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                String accessToken = sharedPreferenceHelper.getSharedValue("access_token");
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };

        // One attempt with a 33-second timeout, as for the tip request. A retry happens only when
        // the user picks it in the alert.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,
                0f));
        requestQueue.addToRequestQueue(jsonRequest, "getCreateOrder");

    }

    /**
     * Forwards the order response, all intent values, the number of order lines, the currency and
     * the amount to pay to PaymentActivity. It uses request code 3333 so that the result can be
     * matched in onActivityResult.
     */
    private void startPaymentActivity(String response) {
        Intent intent = new Intent(ViewCartConfirmOrderActivity.this,
                PaymentActivity.class);

        intent.putExtra("response", response);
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
        intent.putExtra("isTip",isTip);
        intent.putExtra("isCustomTip",isCustomTip);
        intent.putExtra("isGuestUser",isGuestUser);
        intent.putExtra("numberOfItem", String.valueOf(confirmOrderBean.getItemsBeanArrayList().size()));
        // The total comes from cPayTo, so it includes the current tip. The currency text is
        // removed before it is sent.
        intent.putExtra("totalPay",cPayTo.getToPay().replace(confirmOrderBean.getCurrency(),""));
        intent.putExtra("currency",confirmOrderBean.getCurrency());
        startActivityForResult(intent,3333);

    }

    /**
     * Only when both the request code and the result code are 3333 does this screen pass 3333 on
     * to its own caller and close, so the whole chain of screens unwinds after payment. Any other
     * result leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3333 && resultCode == 3333) {
            setResult(3333);
            finish();
        }
    }

    /**
     * Builds the guest order body the same way as hitPreviewOrder, from the stored request JSON
     * plus the tip fields. A failure here also sends nothing.
     */
    private void hitPreviewOrderGuest() {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            jsonObject.put("tipId",confirmOrderBean.getTipId());
            jsonObject.put("TipAmount",confirmOrderBean.getTipAmount().replace(confirmOrderBean.getCurrency(),""));
            hitCreateOrderGuest(jsonObject);

        } catch (Exception ex) {
        }
    }


    /**
     * Sends the guest order. It matches hitCreateOrder step for step apart from the endpoint: same
     * progress handling, same alert id 6 and same handoff to PaymentActivity on success.
     */
    public void hitCreateOrderGuest(JSONObject jsonObject)
    {
        Log.e("jsonObject","json obj= "+jsonObject);

        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        showProgress();

        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, "https://orders-api.example/api/orders/createwebpreguestorder",
                jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                hideProgress();
                try {
                    startPaymentActivity(response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                            getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg),
                            ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.statusCode == 401) {
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new AlertMessage(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("message"), ViewCartConfirmOrderActivity.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        }
                    } else if (response != null && response.statusCode == 500) {
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("message"), ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        }
                    } else if (response != null && response.statusCode == 409) {
                        try {
                            String res = new String(response.data);
                            JSONObject jobj = new JSONObject(res);
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.error),
                                    jobj.getString("orderException"), ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                    ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                    ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                        }
                    } else {
                        new ConfirmationAlertRetry(ViewCartConfirmOrderActivity.this,
                                ViewCartConfirmOrderActivity.this.getString(R.string.server_erro),
                                ViewCartConfirmOrderActivity.this.getString(R.string.server_error_msg),
                                ViewCartConfirmOrderActivity.this, ViewCartConfirmOrderActivity.this, 6).show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                String accessToken = sharedPreferenceHelper.getSharedValue("access_token");
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,
                0f));
        // Uses the same queue tag as the logged-in order request.
        requestQueue.addToRequestQueue(jsonRequest, "getCreateOrder");

    }
}
