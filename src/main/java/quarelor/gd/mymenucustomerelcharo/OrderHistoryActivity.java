/*
 * Loads the signed-in customer's past orders from the server once, when the screen opens, and
 * lists them in a RecyclerView, switching between a progress view, the list and an empty-state
 * text. onCreate binds the views, creates the queue and preferences helper and sets up the layout
 * manager before calling hitMyOrderService, which needs all of these. The response must be a JSON
 * array; parseData turns it into OrderHistory items added to dataList and attaches a new adapter
 * only when that list is not empty. Failures show an alert or a retry dialog, and viewOrderDetail
 * opens ViewConfirmOrder for one order, keyed by its batch number.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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

import quarelor.Model.OrderHistory;
import quarelor.adapter.OrderHistoryAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomStringRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    /**
     * Entries are only ever appended; the list is not cleared before a reload, so each successful
     * load adds to it.
     */
    private ArrayList<OrderHistory> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GeometricProgressView geometricProgressView;
    private TextView txtNoEvent;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private SingletonRequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewByIdS(); //Finding all view
        // Must come before hitMyOrderService, which uses requestQueue and reads the access token
        // through sharedPreferenceHelper.
        init(); //Initialize all object
        setRecyclerView(); //Setting recycler view
        hitMyOrderService(); //Starting my order service
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
    }

    //Finding all view
    private void findViewByIdS() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        geometricProgressView = (GeometricProgressView) findViewById(R.id.progressView15);
        txtNoEvent = (TextView) findViewById(R.id.txtNoEvent);
    }

    //Setting Recycler view
    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    //To show progress view
    private void showProgress() {
        // The list and the empty text are both hidden while loading, so only the spinner is
        // visible.
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    //To hide progress view
    private void hideProgress() {
        // Hides only the spinner; parseData decides whether the list or the empty text becomes
        // visible.
        geometricProgressView.setVisibility(View.GONE);
    }

    //Setting order history adapter
    private void setAdapter() {
        // A new adapter is created on every call; it wraps dataList itself and is also given this
        // activity.
        OrderHistoryAdapter orderHistoryAdapter = new OrderHistoryAdapter(dataList, this, this);
        recyclerView.setAdapter(orderHistoryAdapter);
    }

    //Hitting my order service
    private void hitMyOrderService() {
        new CommonUtils().hideKeyboard(this);
        // With no connection an alert is shown and nothing is requested, so the progress view
        // never appears.
        if (!new CommonUtils().isNetworkConnected(this)) { //no network
            AlertMessage alertMessage = new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this);
            alertMessage.show();
            return;
        }
        showProgress();
        // A POST with an empty body; which orders come back depends only on the bearer token in
        // the headers.
        CustomStringRequest customStringRequest = new CustomStringRequest(Request.Method.POST, "https://api.example/api/orders/myorders", "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                try {
                    // If the response is not a JSON array, parseData is skipped, and after
                    // hideProgress neither the list nor the empty text is visible.
                    JSONArray jsonArray = new JSONArray(response);
                    parseData(jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                if (error instanceof TimeoutError) {
                    // Every dialog of this call gets type -100, which onConfirmationCompleteRetry
                    // does not check.
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(OrderHistoryActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), OrderHistoryActivity.this, OrderHistoryActivity.this, -100);
                    confirmationAlertRetry.show();
                    return;
                }
                NetworkResponse networkResponse = error.networkResponse;
                // On 401 the server message is shown and the stored "login" flag is set to
                // "false"; if the body can't be parsed, the generic retry dialog is used instead.
                if (networkResponse != null && networkResponse.statusCode == 401) { //Token expired...
                    try {
                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                        AlertMessage alertMessage = new AlertMessage(OrderHistoryActivity.this, getString(R.string.error), jsonObject.getString("message"), OrderHistoryActivity.this);
                        alertMessage.show();
                        sharedPreferenceHelper.saveSharedValue("login", "false");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(OrderHistoryActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), OrderHistoryActivity.this, OrderHistoryActivity.this, -100);
                        confirmationAlertRetry.show();
                    }
                } else if (networkResponse != null && networkResponse.statusCode == 500) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(OrderHistoryActivity.this, getString(R.string.error), jsonObject.getString("message"), OrderHistoryActivity.this, OrderHistoryActivity.this, -100);
                        confirmationAlertRetry.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(OrderHistoryActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), OrderHistoryActivity.this, OrderHistoryActivity.this, -100);
                        confirmationAlertRetry.show();
                    }
                } else {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(OrderHistoryActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), OrderHistoryActivity.this, OrderHistoryActivity.this, -100);
                    confirmationAlertRetry.show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Built at send time, so the token currently in preferences is used.
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                params.put("client_id", "YOUR_CLIENT_ID");
                return params;
            }

        };
        // One attempt with a 33 second timeout; running out of time goes to the TimeoutError
        // branch.
        customStringRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
        requestQueue.addToRequestQueue(customStringRequest, "getOrderHistory");
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // Only result 1 reloads the orders, whatever the type; any other result does
        // nothing.
        if (result == 1) {
            hitMyOrderService();
        }
    }

    //Parsing data
    private void parseData(JSONArray jsonArray) {
        try {
            // A missing or mistyped field throws and ends the loop, but items already added stay:
            // if the third element (index 2) lacks "batchNo", the first two are listed and the
            // rest are dropped.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OrderHistory orderHistory = new OrderHistory();
                orderHistory.setId(jsonObject.getInt("id"));
                orderHistory.setOrderId(jsonObject.getString("orderId"));
                // The server's UTC order date is converted through CommonUtils before it is stored
                // for display.
                orderHistory.setOrderDate(new CommonUtils().getDateTimeCombFromUTC(jsonObject.getString("orderDate")));
                orderHistory.setOrderAmount(jsonObject.getString("orderAmount"));
                orderHistory.setCurrency(jsonObject.getString("currency"));
                orderHistory.setBatchNo(jsonObject.getString("batchNo"));
                orderHistory.setDeliveryStatus(jsonObject.getString("orderDeliveryStatus"));
                orderHistory.setOutletName(jsonObject.getString("outletName"));
                dataList.add(orderHistory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty array, or one whose first element fails to parse, leads to the empty-state
        // text.
        if (dataList.size() > 0) {
            showOfferList();
            setAdapter();
        } else {
            showNoOfferList();
        }
    }

    //If any data available show this
    private void showOfferList() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        txtNoEvent.setVisibility(View.GONE);
    }

    //If no data available  then show this
    private void showNoOfferList() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Listening on item click on my order item
    public void viewOrderDetail(OrderHistory orderHistory) {
        // ViewConfirmOrder receives only the batch number under "batch_no", not the whole order.
        Intent intent = new Intent(this, ViewConfirmOrder.class);
        intent.putExtra("batch_no", orderHistory.getBatchNo());
        startActivity(intent);
    }
}
