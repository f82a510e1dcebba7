/*
 * Shows the restaurant's outlets for one order mode and hands the chosen outlet on to the menu or
 * scheduling screen. onCreate sets up the views, reads the mode and title from the launching
 * intent, and then posts a request. The request body and headers carry that mode and the
 * restaurant guid kept in shared preferences. A good reply is parsed into OutletModal objects in
 * dataList, which back the list adapter and the toolbar search filter. Failures raise dialogs
 * whose retry answer reruns the request. Picking an outlet starts the next screen for request
 * 3001, and its result code 3333 is passed back up.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.OutletModal;
import quarelor.adapter.OutletListAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.ViewOrderAlert;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback for two dialog types: ConfirmationAlertRetry drives reloads, and
 * ViewOrderAlert drives opening the order view.
 */
public class OutletList extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry,
        ViewOrderAlert.ViewConfirmationInterface {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GeometricProgressView geometricProgressView;
    private TextView txtNoEvent;
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Parsed outlets in reply order; the shown code only appends to it, and the adapter reads this
     * same list.
     */
    private ArrayList<OutletModal> dataList = new ArrayList<>();
    /**
     * Order mode chosen before this screen; it is sent to the server and forwarded unchanged to
     * the next screen.
     */
    private String Orderdeliveryoption = "";
    private String title = "";
    private String from="";
    /**
     * Stays null until a reply with at least one entry has been parsed, so the search listeners
     * check it first.
     */
    OutletListAdapter cityAdapter = null;
    /**
     * Set by openMenuItem so that any return from the started screen also closes this one.
     */
    boolean isReadyClosed = false;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the toolbar must be installed before getBundleData calls setTitle,
        // because getSupportActionBar is only non-null after setSupportActionBar. init must run
        // before hitGetOutLetList, which reads sharedPreferenceHelper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        setToolbar();
        findViewByIdS();
        getBundleData();
        init();
        setRecyclerView();
        hitGetOutLetList();
    }


    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setTitle(String data) {
        // Needs setToolbar to have run first, or getSupportActionBar returns null.
        getSupportActionBar().setTitle(data);
    }


    private void getBundleData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Bundle.getString returns null for a missing key, so an absent extra leaves these
            // fields null instead of the empty string they start with.
            Orderdeliveryoption = b.getString("Orderdeliveryoption");
            title = b.getString("title");
            setTitle(title);
        }
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
    }

    private void findViewByIdS() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        geometricProgressView = (GeometricProgressView) findViewById(R.id.progressView15);
        txtNoEvent = (TextView) findViewById(R.id.txtNoEvent);
    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Hides both the list and the empty message while loading; only showOfferList or
     * showNoOfferList make one of them visible again.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    private void hideProgress() {
        // Hides only the spinner, so after an error the list and empty text stay hidden behind the
        // dialog.
        geometricProgressView.setVisibility(View.GONE);
    }

    private void setAdapter() {
        // A fresh adapter is built over the shared dataList on each successful parse, replacing
        // any earlier one, so the search filter always targets the current adapter.
        cityAdapter = new OutletListAdapter(dataList, this, this);
        recyclerView.setAdapter(cityAdapter);

    }

    private void hitGetOutLetList() {
        new CommonUtils().hideKeyboard(this);
        // With no connection the request is never queued and no progress view is shown; only the
        // alert appears.
        if (!new CommonUtils().isNetworkConnected(this)) {
            AlertMessage alertMessage = new AlertMessage(this, getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body), this);
            alertMessage.show();
            return;
        }

        JSONObject jsonObject = null;
        // A JSON failure here is swallowed, and the request is still sent with whatever the object
        // holds at that point.
        try {
            jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a missing mode extra leaves
            // it out of the body.
            jsonObject.put("Orderdeliveryoption",Orderdeliveryoption );
            jsonObject.put("guid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
        } catch (Exception ex) {
        }

        Log.e("stateId", " state Id " + Orderdeliveryoption);
        // Shown only once the request will really be sent; the response and error listeners below
        // both hide it again.
        showProgress();
        final CustomJsonRequest request = new CustomJsonRequest(
                Request.Method.POST, "https://api.menu-service.example/api/restaurant/outletlist", jsonObject,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Res", "Res" + response);
                        try {
                            // A reply that is not a JSON array is logged and the server error dialog
                            // offers a retry. The progress view is still hidden afterwards, so the
                            // screen never keeps spinning.
                            JSONArray jsonArray = new JSONArray(response);
                            parseData(jsonArray);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(OutletList.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), OutletList.this, OutletList.this, -100).show();
                        }
                        hideProgress();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "response Error " + error.getMessage());
                        hideProgress();
                        if (error instanceof TimeoutError) {
                            ConfirmationAlertRetry alert = new ConfirmationAlertRetry(OutletList.this,
                                    getString(R.string.internet_slow),
                                    getString(R.string.internet_slow_msg), OutletList.this, OutletList.this, -100);
                            alert.show();
                        } else {
                            // Only non-timeout failures reach here; networkResponse is null when
                            // no HTTP reply came back, which falls through to the generic retry
                            // dialog.
                            NetworkResponse response = error.networkResponse;
                            // On 401 the body is expected to be a JSON object with a message
                            // field; it is shown without a retry, and the stored login flag is set
                            // to false.
                            if (response != null && response.statusCode == 401) {
                                try {
                                    JSONObject jbError = new JSONObject(new String(response.data));
                                    AlertMessage message1 = new AlertMessage(OutletList.this, getString(R.string.error),
                                            jbError.getString("message"), OutletList.this);
                                    message1.show();
                                    sharedPreferenceHelper.saveSharedValue("login", "false");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ConfirmationAlertRetry alert = new ConfirmationAlertRetry(OutletList.this,
                                            getString(R.string.server_erro),
                                            getString(R.string.server_error_msg), OutletList.this, OutletList.this, -100);
                                    alert.show();
                                }
                            } else if (response != null && response.statusCode == 500) {
                                try {
                                    JSONObject jbError = new JSONObject(new String(response.data));
                                    ConfirmationAlertRetry alert = new ConfirmationAlertRetry(OutletList.this,
                                            getString(R.string.error),
                                            jbError.getString("message"), OutletList.this, OutletList.this, -100);
                                    alert.show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ConfirmationAlertRetry alert = new ConfirmationAlertRetry(OutletList.this,
                                            getString(R.string.server_erro),
                                            getString(R.string.server_error_msg), OutletList.this, OutletList.this, -100);
                                    alert.show();
                                }
                            } else {
                                ConfirmationAlertRetry alert = new ConfirmationAlertRetry(OutletList.this,
                                        getString(R.string.server_erro),
                                        getString(R.string.server_error_msg), OutletList.this, OutletList.this, -100);
                                alert.show();
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same mode and guid travel both as headers and in the JSON body.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                headers.put("guid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
                headers.put("Orderdeliveryoption", Orderdeliveryoption);
                return headers;
            }
        };
        // The timeout is 33000 ms with 0 retries and a backoff multiplier of 0, so one slow
        // attempt ends in a single TimeoutError after about 33 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0f));
        requestQueue.addToRequestQueue(request, "getOutLetList");
    }

    /**
     * Only result 1 triggers a reload. The dialogs created in this class pass type -100.
     */
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        if (result == 1) {
            // Reruns the whole flow, including the connectivity check and the progress view.
            hitGetOutLetList();
        }
    }

    /**
     * Each array element becomes one OutletModal, and the list or the empty message is then shown
     * depending on the count.
     */
    private void parseData(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                OutletModal data = null;
                // Nested catches keep one bad element from stopping the loop. If getJSONObject
                // fails, data stays null, and null is still added.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    data = new OutletModal();
                    // Fields are read in order, and a missing or mistyped key ends this block at
                    // that key. The object is still added with only the fields set before it.
                    try {
                        data.setId(jsonObject.getInt("id"));
                        data.setGuid(jsonObject.getString("guid"));
                        data.setOutletName(jsonObject.getString("outletName"));
                        data.setOwnerName(jsonObject.getString("ownerName"));
                        data.setEmail(jsonObject.getString("email"));
                        data.setMobile1(jsonObject.getString("mobile1"));
                        data.setMobile2(jsonObject.getString("mobile2"));
                        data.setAddress(jsonObject.getString("address"));

                        data.setCityId(jsonObject.getString("cityId"));
                        data.setCityList(jsonObject.getString("cityList"));
                        data.setState(jsonObject.getString("stateId"));
                        data.setStateList(jsonObject.getString("stateList"));
                        data.setCountryId(jsonObject.getString("countryId"));
                        data.setCountryList(jsonObject.getString("countryList"));
                        data.setTimeZoneMasterId(jsonObject.getString("timeZoneMasterId"));
                        data.setTimeZoneMasterList(jsonObject.getString("timeZoneMasterList"));

                        data.setZipCode(jsonObject.getString("zipCode"));
                        data.setMapLocation(jsonObject.getString("mapLocation"));
                        data.setDescription(jsonObject.getString("description"));

                        data.setOrderDeliveryOption(jsonObject.getString("orderDeliveryOption"));
                        data.setScheduleOrder(jsonObject.getBoolean("isScheduleOrderEnabled"));
                        data.setEvent(jsonObject.getBoolean("isEvent"));
                        data.setBookTable(jsonObject.getBoolean("isTableBooking"));

                        data.setCash(jsonObject.getBoolean("isCash"));
                        data.setSquareUp(jsonObject.getBoolean("isSquareUp"));
                        data.setPayPal(jsonObject.getBoolean("isPayPal"));
                        data.setTip(jsonObject.getBoolean("isTip"));
                        data.setCustomTip(jsonObject.getBoolean("isCustomTip"));
                        data.setGuestUser(jsonObject.getBoolean("isGuestUser"));
                        data.setOpen(jsonObject.getBoolean("isOpen"));
                        data.setCoupon(jsonObject.getBoolean("isCoupon"));

                        data.setDeliveryCharges(jsonObject.getString("deliveryCharges"));
                        data.setMinimumOrderValueForFreeDelivery(jsonObject.getString("minimumOrderValueForFreeDelivery"));
                        data.setMinimumOrderValueForDelivery(jsonObject.getString("minimumOrderValueForDelivery"));
                        data.setOrderDeliveryRadius(jsonObject.getString("orderDeliveryRadius"));
                        data.setOrderDeliveryRadiusMetric(jsonObject.getString("orderDeliveryRadiusMetric"));
                        data.setDeliveryTime(jsonObject.getString("deliveryTime"));
                        data.setTakeOutTime(jsonObject.getString("takeOutTime"));
                        data.setCurrency(jsonObject.getString("currency"));
                        data.setMenuLevel(jsonObject.getString("menulevel"));

                        // The option is read here as an int; org.json converts a numeric string,
                        // so "2" yields only_pickup. A value other than 1, 2 or 3 leaves the title
                        // unset.
                        if (jsonObject.getInt("orderDeliveryOption") == 1) {
                            data.setOrderDeliveryOptionTitle(getString(R.string.only_delivery));
                        } else if (jsonObject.getInt("orderDeliveryOption") == 2) {
                            data.setOrderDeliveryOptionTitle(getString(R.string.only_pickup));
                        } else if (jsonObject.getInt("orderDeliveryOption") == 3) {
                            data.setOrderDeliveryOptionTitle(getString(R.string.both_delivery_pickup));
                        }
                    } catch (Exception ex) {

                    }

                } catch (Exception ex) {

                }
                dataList.add(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The count includes any null entries added above, so one unreadable element still makes
        // the list visible.
        if (dataList.size() > 0) {
            // Shown before the adapter is set so the list is visible as soon as it has data.
            showOfferList();
            setAdapter();
        } else {
            showNoOfferList();
        }
    }

    private void showOfferList() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        txtNoEvent.setVisibility(View.GONE);
    }

    private void showNoOfferList() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.VISIBLE);
    }


    /**
     * Used when an outlet is picked for the menu. The user's mode goes as Orderdeliveryoption and
     * the outlet's own supported mode as Orderdeliveryoption_available. String.valueOf turns a
     * null value into the text "null".
     */
    public void selectedItem(OutletModal outlet) {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("id", String.valueOf(outlet.getId()));
        intent.putExtra("name", String.valueOf(outlet.getOutletName()));
        intent.putExtra("guid", String.valueOf(outlet.getGuid()));
        intent.putExtra("address", String.valueOf(outlet.getAddress()));
        intent.putExtra("Orderdeliveryoption", String.valueOf(Orderdeliveryoption));
        intent.putExtra("title", String.valueOf(title));
        intent.putExtra("Orderdeliveryoption_available",String.valueOf(outlet.getOrderDeliveryOption()));
        intent.putExtra("isCash",outlet.isCash());
        intent.putExtra("isSquareUp", outlet.isSquareUp());
        intent.putExtra("isPayPal", outlet.isPayPal());
        intent.putExtra("isTip", outlet.isTip());
        intent.putExtra("isCustomTip", outlet.isCustomTip());
        intent.putExtra("isGuestUser", outlet.isGuestUser());
        intent.putExtra("isCoupon", outlet.isCoupon());
        intent.putExtra("menuLevel",outlet.getMenuLevel());
        saveOutletGlobalParam(outlet);
        startActivityForResult(intent, 3001);
    }

    /**
     * Builds the same extras as selectedItem but opens the scheduling screen; both use request
     * code 3001, so onActivityResult handles their results alike.
     */
    public void selectDate(OutletModal outlet) {
        Intent intent = new Intent(this, ScheduleDateActivity.class);
        intent.putExtra("id", String.valueOf(outlet.getId()));
        intent.putExtra("name", String.valueOf(outlet.getOutletName()));
        intent.putExtra("guid", String.valueOf(outlet.getGuid()));
        intent.putExtra("address", String.valueOf(outlet.getAddress()));
        intent.putExtra("Orderdeliveryoption", String.valueOf(Orderdeliveryoption));
        intent.putExtra("title", String.valueOf(title));
        intent.putExtra("Orderdeliveryoption_available",String.valueOf(outlet.getOrderDeliveryOption()));
        intent.putExtra("isCash",outlet.isCash());
        intent.putExtra("isSquareUp", outlet.isSquareUp());
        intent.putExtra("isPayPal", outlet.isPayPal());
        intent.putExtra("isTip", outlet.isTip());
        intent.putExtra("isCustomTip", outlet.isCustomTip());
        intent.putExtra("isGuestUser", outlet.isGuestUser());
        intent.putExtra("isCoupon", outlet.isCoupon());
        intent.putExtra("menuLevel",outlet.getMenuLevel());
        saveOutletGlobalParam(outlet);
        startActivityForResult(intent, 3001);
    }

    /**
     * Stores the chosen outlet's delivery pricing and timing under keys prefixed r_, overwriting
     * the previous outlet's values each time.
     */
    private void saveOutletGlobalParam(OutletModal data) {
        sharedPreferenceHelper.saveSharedValue("r_deliveryCharges", data.getDeliveryCharges());
        sharedPreferenceHelper.saveSharedValue("r_minimumOrderValueForFreeDelivery", data.getMinimumOrderValueForFreeDelivery());
        sharedPreferenceHelper.saveSharedValue("r_minimumOrderValueForDelivery", data.getMinimumOrderValueForDelivery());
        sharedPreferenceHelper.saveSharedValue("r_orderDeliveryRadius", data.getOrderDeliveryRadius());
        sharedPreferenceHelper.saveSharedValue("r_orderDeliveryRadiusMetric", data.getOrderDeliveryRadiusMetric());
        sharedPreferenceHelper.saveSharedValue("r_deliveryTime", data.getDeliveryTime());
        sharedPreferenceHelper.saveSharedValue("r_takeOutTime", data.getTakeOutTime());
        sharedPreferenceHelper.saveSharedValue("r_currency", data.getCurrency());
    }

    /**
     * Always opens the first outlet in dataList, so dataList must not be empty when this is
     * called.
     */
    private void openMenuItem() {
        Intent intent = new Intent(this, MenuActivity.class);
        OutletModal outlet = dataList.get(0);
        intent.putExtra("id", String.valueOf(outlet.getId()));
        intent.putExtra("name", String.valueOf(outlet.getOutletName()));
        intent.putExtra("guid", String.valueOf(outlet.getGuid()));
        intent.putExtra("address", String.valueOf(outlet.getAddress()));
        intent.putExtra("Orderdeliveryoption", String.valueOf(Orderdeliveryoption));
        intent.putExtra("title", String.valueOf(title));
        intent.putExtra("Orderdeliveryoption_available",String.valueOf(outlet.getOrderDeliveryOption()));
        intent.putExtra("isCash",outlet.isCash());
        intent.putExtra("isSquareUp", outlet.isSquareUp());
        intent.putExtra("isPayPal", outlet.isPayPal());
        intent.putExtra("isTip", outlet.isTip());
        intent.putExtra("isCustomTip", outlet.isCustomTip());
        intent.putExtra("isGuestUser", outlet.isGuestUser());
        intent.putExtra("isCoupon", outlet.isCoupon());
        intent.putExtra("menuLevel",outlet.getMenuLevel());
        // isReadyClosed is set after the launch; it is read only when the started screen returns.
        startActivityForResult(intent, 3001);
        isReadyClosed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3333 from request 3001 is forwarded to this screen's caller with the same data,
        // and this screen closes.
        if (requestCode == 3001 && resultCode == 3333) {
            setResult(3333,data);
            finish();
        } else {
            // Any other result closes this screen only if it was opened through openMenuItem;
            // otherwise the outlet list stays.
            if (isReadyClosed) {
                finish();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int item_id = item.getItemId();
        // The toolbar's up arrow closes this screen without setting a result.
        if (item_id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_resturent, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchViewItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchViewItem.getActionView();

        // Links the SearchView to this activity's searchable configuration through the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The adapter exists only after outlets were loaded
                if (cityAdapter != null) {
                    cityAdapter.getFilter().filter(query);
                }
                // Returning false lets SearchView also perform its default submit action after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("text", "TextChange " + newText);
                if (cityAdapter != null) {
                    // Filters on every keystroke, so the list narrows as the user types; an empty
                    // string is passed through like any other query.
                    cityAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Exp", "Expend");
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.e("Clo", "Close");
                // Returning false keeps SearchView's default close behaviour of clearing and
                // collapsing the field.
                return false;
            }
        });


        return true;
    }



    /**
     * Only result 1 with type 1 opens ViewConfirmOrder. Every other answer is ignored.
     */
    @Override
    public void onConfirmationComplete(int result, int type) {
        if (result == 1 && type == 1) {
            Intent intent = new Intent(this, ViewConfirmOrder.class);
            // Started without a request code, so its result never reaches onActivityResult and
            // this screen stays open underneath.
            startActivity(intent);
        }
    }

}
