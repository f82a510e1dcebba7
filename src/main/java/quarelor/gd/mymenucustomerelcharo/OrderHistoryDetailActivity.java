/*
 * Shows the line items of one past order, fetched by an order id that arrives in the launching
 * intent. onCreate binds the views, reads the id, builds the request helpers and list layout, then
 * sends one authenticated POST request. A successful JSON array response is parsed into beans held
 * in dataList, which then drive either the list and order date or an empty-state text. Failures
 * open a dialog, and some of these dialogs let the user repeat the request through
 * onConfirmationCompleteRetry. Only one of progress, list or empty text is meant to be visible at
 * a time.
 */
package quarelor.gd.mymenucustomerelcharo;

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

import quarelor.Model.OrderHistoryDetailBean;
import quarelor.adapter.OrderHistoryDetailAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomStringRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryDetailActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SingletonRequestQueue requestQueue;
    /**
     * Holds every parsed line item and is handed straight to the adapter. Nothing clears it, so it
     * keeps what earlier responses added.
     */
    private ArrayList<OrderHistoryDetailBean> dataList=new ArrayList<>();
    private SharedPreferenceHelper sharedPreferenceHelper;
    private GeometricProgressView geometricProgressView;
    private TextView txtNoEvent,txtOrderDate;
    /**
     * Starts empty so the request URL can still be built when the intent has no extras.
     */
    private String orderId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Views must be bound before the other steps, because setRecyclerView and showProgress use
        // these fields. getBundleData must come before the request, which puts orderId into the
        // URL.
        findViewByIdS();
        getBundleData();
        init();
        setRecyclerView();
        hitMyOrderDetailService();
    }
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            // If the key is absent, Bundle.getString returns null and orderId becomes null, not
            // the empty default.
            orderId =bundle.getString("order_id");
        }
    }
    private void init() {
        requestQueue= SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);

    }
    private void findViewByIdS() {
        recyclerView=findViewById(R.id.my_recycler_view);
        geometricProgressView = findViewById(R.id.progressView15);
        txtNoEvent =findViewById(R.id.txtNoEvent);
        txtOrderDate =findViewById(R.id.txtOrderDate);
    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }
    /**
     * Hides the list, empty text and date along with showing the spinner, so stale content never
     * shows while a request is running.
     */
    private void showProgress()
    {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
        txtOrderDate.setVisibility(View.GONE);
    }
    /**
     * Only the spinner is hidden here. Which content view appears afterwards is left to parseData,
     * and after an error all of them stay hidden behind the dialog.
     */
    private void hideProgress()
    {
        geometricProgressView.setVisibility(View.GONE);
    }
    private void setAdapter()
    {
        // A new adapter is built over the same dataList on every successful parse, rather than
        // notifying an existing one.
        OrderHistoryDetailAdapter adapter =new OrderHistoryDetailAdapter(dataList,this,this);
        recyclerView.setAdapter(adapter);
    }
    private void hitMyOrderDetailService() {
        // Without a connection no request is sent and no progress is shown. An AlertMessage is
        // shown instead, which is not a retry dialog.
        new CommonUtils().hideKeyboard(this);
        if(!new CommonUtils().isNetworkConnected(this)){
            new AlertMessage(OrderHistoryDetailActivity.this,getString(R.string.no_internet_title),getString(R.string.no_internet_body),OrderHistoryDetailActivity.this).show();
        }else{
            showProgress();
            String url = "https://orders-api.example/api/orders/myorderdetails?orderId="+orderId;

            // POST with an empty body. The order id travels only in the query string.
            CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.POST, url, "",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Res","Res"+response);
                            try{
                                // A body that is not a JSON array is logged and the server error
                                // dialog offers a retry; hideProgress still runs.
                                parseData(new JSONArray(response));
                            }catch(Exception e){
                                e.printStackTrace();
                                new ConfirmationAlertRetry(OrderHistoryDetailActivity.this, getString(R.string.server_erro),
                                        getString(R.string.server_error_msg), OrderHistoryDetailActivity.this, OrderHistoryDetailActivity.this, -100).show();
                            }

                            hideProgress();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error","response Error "+error.getMessage());
                    hideProgress();
                    // A timeout offers a retry dialog. With the policy below, this fires once a
                    // single attempt passes 33 seconds.
                    if (error instanceof TimeoutError ) {
                        new ConfirmationAlertRetry(OrderHistoryDetailActivity.this,getString(R.string.internet_slow),getString(R.string.internet_slow_msg),OrderHistoryDetailActivity.this,OrderHistoryDetailActivity.this,-100).show();

                    }
                    else {
                        NetworkResponse networkResponse = error.networkResponse;
                        if(networkResponse!=null) {
                            // For 401, the JSON body's message is shown and the stored login flag
                            // is set to false. If the body is not JSON or has no message, the
                            // generic server-error retry dialog is shown instead.
                            if (networkResponse.statusCode == 401) {
                                try {
                                    JSONObject object = new JSONObject(new String(networkResponse.data));
                                    new AlertMessage(OrderHistoryDetailActivity.this,getString(R.string.error),object.getString("message"),OrderHistoryDetailActivity.this).show();
                                    sharedPreferenceHelper.saveSharedValue("login","false");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(OrderHistoryDetailActivity.this,getString(R.string.server_erro),getString(R.string.server_error_msg),OrderHistoryDetailActivity.this,OrderHistoryDetailActivity.this,-100).show();
                                }
                            } else if (networkResponse.statusCode == 500) {
                                try {
                                    JSONObject object = new JSONObject(new String(networkResponse.data));
                                    new ConfirmationAlertRetry(OrderHistoryDetailActivity.this,getString(R.string.error),object.getString("message"),OrderHistoryDetailActivity.this,OrderHistoryDetailActivity.this,-100).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(OrderHistoryDetailActivity.this,getString(R.string.server_erro),getString(R.string.server_error_msg),OrderHistoryDetailActivity.this,OrderHistoryDetailActivity.this,-100).show();
                                }
                            } else {
                                new ConfirmationAlertRetry(OrderHistoryDetailActivity.this,getString(R.string.server_erro),getString(R.string.server_error_msg),OrderHistoryDetailActivity.this,OrderHistoryDetailActivity.this,-100).show();
                            }
                        }
                        else
                        {
                            new ConfirmationAlertRetry(OrderHistoryDetailActivity.this,getString(R.string.server_erro),getString(R.string.server_error_msg),OrderHistoryDetailActivity.this,OrderHistoryDetailActivity.this,-100).show();
                        }
                    }
                }
            }){

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers=new HashMap<String, String>();

                    headers.put("Authorization", "Bearer "+sharedPreferenceHelper.getSharedValue("access_token"));
                    headers.put("client_id", "YOUR_CLIENT_ID");
                    return headers;
                }
            };
            // 33000 ms timeout with 0 retries and a 0.0 backoff multiplier, so Volley makes
            // exactly one attempt.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    33000, 0,
                    0.0F));
            // The queue is shared app-wide. This request is queued under a tag.
            requestQueue.addToRequestQueue(stringRequest,"getEvent");
        }
    }
    @Override
    public void onConfirmationCompleteRetry(int result,int type) {
        if (result == 1) {
            hitMyOrderDetailService();
        }
    }
    /**
     * Each array element becomes one bean. If a field is missing or has the wrong type, the
     * exception ends the loop early, but the beans added before that element are kept and shown.
     * For example, if the third of five items lacks "note", the list shows two items.
     */
    private void parseData(JSONArray jsonArray) {
        try{
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                OrderHistoryDetailBean detailBean =new OrderHistoryDetailBean();
                detailBean.setId(jsonObject.getInt("id"));
                detailBean.setMenuName(jsonObject.getString("menuName"));
                // The order date is converted from UTC by CommonUtils before it is stored, so the
                // header shows the converted form.
                detailBean.setOrderDate(
                        new CommonUtils().getDateTimeCombFromUTC(jsonObject.getString("orderDate")));
                detailBean.setUnitOrdered(jsonObject.getString("unitsOrdered"));
                detailBean.setCurrency(jsonObject.getString("currency"));
                detailBean.setTotalAmount(jsonObject.getString("total"));
                detailBean.setNote(jsonObject.getString("note"));
                dataList.add(detailBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The header date comes from the first item only, on the assumption that every item in one
        // order shares a date. An empty array, or a failure on the first element, shows the
        // empty-state text instead.
        if(dataList.size()>0){
            txtOrderDate.setText(dataList.get(0).getOrderDate());
            showOfferList();
            setAdapter();
        }else{
            showNoOfferList();
        }



    }

    private void showOfferList() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        txtNoEvent.setVisibility(View.GONE);
        txtOrderDate.setVisibility(View.VISIBLE);
    }

    private void showNoOfferList() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.VISIBLE);
        txtOrderDate.setVisibility(View.GONE);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                return true;

            default:
                break;

        }
        // Other items fall through to the superclass.
        return (super.onOptionsItemSelected(item));

    }
}
