/*
 * Fetches the current restaurant's outlets from the server and lists only those that offer events
 * or table booking, depending on the "from" extra, with a search box that filters the list.
 * onCreate sets up the views, reads the extras and then posts the request. A successful reply goes
 * through parseData, which fills dataList, builds the adapter and switches between the list and
 * the empty text. Failed replies open retry dialogs whose confirmation calls hitGetOutLetList
 * again. showSubmit takes an outlet and opens the event or table booking screen, and
 * onActivityResult shows a message when that screen returns 1001.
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
import android.view.MenuInflater;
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
import quarelor.adapter.OutletListBookEventAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing ConfirmationAlertRetry.ConfirmationInterfaceRetry lets every retry dialog built
 * below report its button choice back to onConfirmationCompleteRetry.
 */
public class OutletListBookEvent extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GeometricProgressView geometricProgressView;
    private TextView txtNoEvent;
    /**
     * Holds the outlets that passed the filter in parseData, and the adapter is built over this
     * same list.
     */
    private ArrayList<OutletModal> dataList = new ArrayList<>();
    private String title = "";
    /**
     * The value "1" selects event outlets and EventActivity, and "2" selects table-booking
     * outlets; any other value keeps no outlets in parseData and opens BookTableActivity in
     * showSubmit.
     */
    private String from = "";
    /**
     * Stays null until parseData keeps at least one outlet, which is why the search listeners
     * check it before filtering.
     */
    OutletListBookEventAdapter cityAdapter = null;

    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: setToolbar must run before getBundleData because
        // setTitle uses the action bar, and init must run before hitGetOutLetList because the
        // request body and headers read sharedPreferenceHelper.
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

    private void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    private void getBundleData() {
        // Bundle.getString returns null for a missing key, so a bundle without "title" or "from"
        // replaces the empty-string defaults with null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            from = bundle.getString("from");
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
     * Hides the list and the empty text while loading, so neither shows stale content behind the
     * spinner.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    /**
     * Only the spinner is hidden, so whether the list or the empty text is visible is left to
     * parseData's showOfferList or showNoOfferList.
     */
    private void hideProgress() {
        geometricProgressView.setVisibility(View.GONE);
    }

    /**
     * Each call creates a new adapter over dataList and replaces the previous one, so any earlier
     * filter state is lost.
     */
    private void setAdapter() {
        cityAdapter = new OutletListBookEventAdapter(dataList, this, this, from);
        recyclerView.setAdapter(cityAdapter);
    }


    private void hitGetOutLetList() {
        // When there is no network, a plain alert is shown and no request or spinner starts, so
        // nothing loads until the method is called again.
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            AlertMessage alertMessage = new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this);
            alertMessage.show();
            return;
        }
        JSONObject jsonObjectRequest = null;
        try {
            jsonObjectRequest = new JSONObject();
            // The body asks for outlets with the "Both" delivery option and carries the restaurant
            // guid stored in shared preferences under "restaurantGuid".
            jsonObjectRequest.put("Orderdeliveryoption", "Both");
            jsonObjectRequest.put("guid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
        } catch (Exception e) {

        }
        showProgress();
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, "https://api.example/api/restaurant/outletlist", jsonObjectRequest,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Res", "Res" + response);
                        JSONArray jsonArray = null;
                        try {
                            // The reply must be a top-level JSON array, so any other body throws
                            // here and opens the server error retry dialog.
                            jsonArray = new JSONArray(response);
                            parseData(jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(OutletListBookEvent.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), OutletListBookEvent.this, OutletListBookEvent.this, -100).show();
                        }
                        // This runs even when parsing throws, so the spinner never stays up after
                        // a response. A parse failure before parseData finishes leaves the list
                        // and the empty text both hidden, and the server error dialog up.
                        hideProgress();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "response Error " + error.getMessage());
                        ConfirmationAlertRetry alert;
                        // networkResponse is null when no HTTP reply arrived, for example on a
                        // timeout, so the status checks below guard against null.
                        NetworkResponse response = error.networkResponse;
                        hideProgress();
                        if (error instanceof TimeoutError) {
                            // Every retry dialog passes -100 as its type.
                            // onConfirmationCompleteRetry ignores the type, so all of them lead to
                            // the same reload.
                            alert = new ConfirmationAlertRetry(OutletListBookEvent.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), OutletListBookEvent.this, OutletListBookEvent.this, -100);
                            alert.show();
                        } else if (response != null && response.statusCode == 401) {
                            try {
                                JSONObject object = new JSONObject(new String(response.data));
                                AlertMessage alertMessage = new AlertMessage(OutletListBookEvent.this, getString(R.string.error), object.getString("message"), OutletListBookEvent.this);
                                alertMessage.show();
                                sharedPreferenceHelper.saveSharedValue("login", "false");
                            } catch (Exception e) {
                                e.printStackTrace();
                                alert = new ConfirmationAlertRetry(OutletListBookEvent.this, getString(R.string.server_erro), getString(R.string.server_error_msg), OutletListBookEvent.this, OutletListBookEvent.this, -100);
                                alert.show();
                            }

                        } else if (response != null && response.statusCode == 500) {

                            try {
                                JSONObject object = new JSONObject(new String(response.data));
                                alert = new ConfirmationAlertRetry(OutletListBookEvent.this, getString(R.string.error), object.getString("message"), OutletListBookEvent.this, OutletListBookEvent.this, -100);
                                alert.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                alert = new ConfirmationAlertRetry(OutletListBookEvent.this, getString(R.string.server_erro), getString(R.string.server_error_msg), OutletListBookEvent.this, OutletListBookEvent.this, -100);
                                alert.show();
                            }

                        } else {
                            alert = new ConfirmationAlertRetry(OutletListBookEvent.this, getString(R.string.server_erro), getString(R.string.server_error_msg), OutletListBookEvent.this, OutletListBookEvent.this, -100);
                            alert.show();
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built at send time, so the guid reflects the value stored in shared
                // preferences when the request goes out.
                Map<String, String> headers = new HashMap<>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                headers.put("guid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
                return headers;
            }
        };

        // The policy uses a 33000 ms timeout, zero retries and a backoff multiplier of 0, so a
        // single slow attempt ends in the TimeoutError branch after 33 seconds.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                33000,
                0,
                0));
        requestQueue.addToRequestQueue(customJsonRequest, "getOutLetList");
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // A result of 1 means the user chose retry and the whole request is sent again; any other
        // result simply closes the dialog.
        if (result == 1) {
            hitGetOutLetList();
        }
    }

    private void parseData(JSONArray jsonArray) {


        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // modal is reset for each element, and an error while reading a field is caught
                // just below, so the item still reaches the filter with whatever setters ran
                // before the failure.
                OutletModal modal = null;
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    modal = new OutletModal();

                    modal.setId(object.getInt("id"));
                    modal.setGuid(object.getString("guid"));
                    modal.setOutletName(object.getString("outletName"));
                    modal.setOwnerName(object.getString("ownerName"));
                    modal.setEmail(object.getString("email"));
                    modal.setMobile1(object.getString("mobile1"));
                    modal.setMobile2(object.getString("mobile2"));
                    modal.setAddress(object.getString("address"));
                    modal.setCityId(object.getString("cityId"));
                    modal.setCityList(object.getString("cityList"));
                    modal.setState(object.getString("stateId"));
                    modal.setStateList(object.getString("stateList"));
                    modal.setCountryId(object.getString("countryId"));
                    modal.setCountryList(object.getString("countryList"));
                    modal.setTimeZoneMasterId(object.getString("timeZoneMasterId"));
                    modal.setTimeZoneMasterList(object.getString("timeZoneMasterList"));
                    modal.setZipCode(object.getString("zipCode"));
                    modal.setMapLocation(object.getString("mapLocation"));
                    modal.setDescription(object.getString("description"));
                    modal.setOrderDeliveryOption(object.getString("orderDeliveryOption"));
                    modal.setScheduleOrder(object.getBoolean("isScheduleOrderEnabled"));
                    modal.setEvent(object.getBoolean("isEvent"));
                    modal.setBookTable(object.getBoolean("isTableBooking"));
                    modal.setOpen(object.getBoolean("isOpen"));
                    //1. Only Delivery, 2. Pickup Only, 3 Both Delivery Pickup
                    if (object.getInt("orderDeliveryOption") == 1) {
                        modal.setOrderDeliveryOptionTitle(getString(R.string.only_delivery));
                    } else if (object.getInt("orderDeliveryOption") == 2) {
                        modal.setOrderDeliveryOptionTitle(getString(R.string.only_pickup));
                    } else if (object.getInt("orderDeliveryOption") == 3) {
                        modal.setOrderDeliveryOptionTitle(getString(R.string.both_delivery_pickup));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // An item is kept only when its flag matches the mode. For example, with from set
                // to "1", an outlet with isEvent true is added and one with only isTableBooking
                // true is skipped.
                if (from.equals("1") && modal.isEvent()) {
                    dataList.add(modal);
                } else if (from.equals("2") && modal.isBookTable()) {
                    dataList.add(modal);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is created only when at least one outlet was kept; an empty result shows
        // txtNoEvent and leaves cityAdapter null.
        if (dataList.size() > 0) {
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
     * The outlet's id, name, guid, address, open state and delivery option are passed to the next
     * screen as extras, together with this screen's title. Request code 3001 is the value that
     * onActivityResult checks.
     */
    public void showSubmit(OutletModal modal) {
        Intent intent;

        if (from.equals("1")) {
            intent = new Intent(OutletListBookEvent.this, EventActivity.class);
        } else {
            intent = new Intent(OutletListBookEvent.this, BookTableActivity.class);
        }

        intent.putExtra("id", String.valueOf(modal.getId()));
        intent.putExtra("name", String.valueOf(modal.getOutletName()));
        intent.putExtra("guid", String.valueOf(modal.getGuid()));
        intent.putExtra("address", String.valueOf(modal.getAddress()));
        intent.putExtra("title", String.valueOf(title));
        intent.putExtra("isOpen", modal.isOpen());

        // The raw delivery option string from the reply is forwarded, not the localized title
        // built in parseData.
        intent.putExtra("Orderdeliveryoption_available", String.valueOf(modal.getOrderDeliveryOption()));
        startActivityForResult(intent, 3001);
    }

    /**
     * dataList.get(0) requires at least one kept outlet; on an empty list it throws
     * IndexOutOfBoundsException.
     */
    private void openSubmited() {
        OutletModal modal = dataList.get(0);
        showSubmit(modal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirmation message appears only when the screen opened by showSubmit finishes with
        // result code 1001, and it uses the table-booking strings in both modes.
        if (requestCode == 3001 && resultCode == 1001) {
            AlertMessage alertMessage = new AlertMessage(OutletListBookEvent.this,
                    getString(R.string.book_table),
                    getString(R.string.table_booking_request_submit),
                    OutletListBookEvent.this);

            alertMessage.show();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Items other than home are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_resturent, menu);
        // SearchManager supplies the searchable configuration for this activity so the SearchView
        // can be set up from it.
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // the adapter only exists once outlets have been loaded
                if (cityAdapter != null) {
                    // Returning false from onQueryTextSubmit lets SearchView carry out its default
                    // submit action after the adapter filter runs.
                    cityAdapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("text", "TextChange " + newText);
                if (cityAdapter != null) {
                    // The list is filtered on every keystroke, so search works without pressing
                    // submit.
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
                return false;
            }
        });

        return true;
    }
}
