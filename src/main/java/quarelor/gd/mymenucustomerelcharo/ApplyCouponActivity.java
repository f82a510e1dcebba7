/*
 * Loads the coupons offered by one restaurant, lists them, and returns the coupon the user picks
 * to the activity that started this screen. onCreate finds the views, reads the restaurant id from
 * the "id" extra and posts it to the coupons endpoint. The response string is parsed as a JSON
 * array into dataList, which then shows either the list or the no-offer text. Network and server
 * failures open a retry dialog whose callback, onConfirmationCompleteRetry, sends the request
 * again. A coupon applied directly, or after the detail screen returns 1001, ends the activity
 * with result 8001 and the coupon's fields as extras.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import quarelor.Model.CouponBean;
import quarelor.adapter.ApplyCouponAdapter;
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
 * Implements the retry-dialog callback so every ConfirmationAlertRetry built here can report the
 * user's choice back to onConfirmationCompleteRetry.
 */
public class ApplyCouponActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    private GeometricProgressView geometricProgressView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list handed to the adapter; parseData appends parsed coupons to it, and its size
     * decides between the list and the empty-offer text.
     */
    private ArrayList<CouponBean> dataList = new ArrayList<>();
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Starts as an empty string and keeps that value when the activity gets no extras; it becomes
     * the "id" field of the request body.
     */
    private String resturentId = "";

    /**
     * Holds the coupon last opened in the detail screen, so onActivityResult can apply it when
     * that screen returns.
     */
    CouponBean offerBean = null;

    private TextView txtNoOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_coupon);
        setToolbar();
        findViewByIdS();
        init();
        getBundldeData();
        setRecyclerView();
        hitGetOfferService();
    }

    private void setToolbar() {
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Bundle.getString returns null when the "id" key is absent, so resturentId can be null even
     * when extras exist.
     */
    private void getBundldeData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resturentId = bundle.getString("id");
        }
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(ApplyCouponActivity.this);
    }

    private void findViewByIdS() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        geometricProgressView = (GeometricProgressView) findViewById(R.id.progressView15);
        txtNoOffer = (TextView)findViewById(R.id.txtNoOffer);
    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(ApplyCouponActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Hides the list and the empty text too, so a reload after a retry shows only the spinner and
     * not the previous result.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoOffer.setVisibility(View.GONE);
    }

    /**
     * Only the spinner is hidden here; parseData, through showOfferList or showNoOfferList,
     * decides what becomes visible.
     */
    private void hideProgress() {
        geometricProgressView.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter on each call over the shared dataList and passes the activity in twice.
     */
    private void setAdapter() {
        ApplyCouponAdapter applyCouponAdapter = new ApplyCouponAdapter(dataList, ApplyCouponActivity.this, ApplyCouponActivity.this);
        recyclerView.setAdapter(applyCouponAdapter);
    }

    /**
     * Without a connection it shows an alert and returns before showProgress, so no request is
     * queued and the spinner never appears.
     */
    private void hitGetOfferService(){
        new CommonUtils().hideKeyboard(ApplyCouponActivity.this);
        if (!new CommonUtils().isNetworkConnected(ApplyCouponActivity.this)){
            new AlertMessage(ApplyCouponActivity.this, getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body), ApplyCouponActivity.this).show();
            return;
        }

        showProgress();
        JSONObject map = null;

        try {
            map = new JSONObject();
            map.put("id", resturentId);
        }catch (Exception e){}

        Log.e("map", "map " + map.toString());

        // POSTs a body of the form {"id": resturentId}, and the listener receives the raw response
        // as a String.
        CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.POST, "https://api.example/api/restaurant/coupons", map,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("Res", "Res" + result);

                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // If the body is not a JSON array, the server error dialog offers a
                            // retry.
                            parseData(jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(ApplyCouponActivity.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), ApplyCouponActivity.this, ApplyCouponActivity.this, -100).show();
                        }
                        // Runs after both a parsed response and a parse failure, so the spinner
                        // never stays up once a response arrives.
                        hideProgress();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", "response Error " + error.getMessage());
                        hideProgress();
                        // A timeout and every server failure open the same retry dialog with
                        // type -100. Only onConfirmationCompleteRetry decides whether the
                        // request is sent again.
                        if (error instanceof TimeoutError) {
                            new ConfirmationAlertRetry(ApplyCouponActivity.this,
                                    getString(R.string.internet_slow),
                                    getString(R.string.internet_slow_msg),
                                    ApplyCouponActivity.this, ApplyCouponActivity.this, -100).show();
                        } else {
                            NetworkResponse response = error.networkResponse;
                            // A 401 shows the server's "message" in a plain alert with no retry
                            // and stores "false" under the "login" key; a body that is not JSON or
                            // lacks "message" falls through to the generic retry dialog.
                            if (response != null && response.statusCode == 401) {
                                try {
                                     JSONObject jsonObject = new JSONObject(new String(response.data));
                                    new AlertMessage(ApplyCouponActivity.this,
                                            getString(R.string.error), jsonObject.getString("message"), ApplyCouponActivity.this).show();
                                    sharedPreferenceHelper.saveSharedValue("login", "false");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(ApplyCouponActivity.this,
                                            getString(R.string.server_erro),
                                            getString(R.string.server_error_msg),
                                            ApplyCouponActivity.this, ApplyCouponActivity.this, -100).show();
                                }
                            } else if (response != null && response.statusCode == 500) {
                                try {
                                    JSONObject jsonObject = new JSONObject(new String(response.data));
                                    new ConfirmationAlertRetry(ApplyCouponActivity.this,
                                            getString(R.string.error), jsonObject.getString("message"),
                                            ApplyCouponActivity.this, ApplyCouponActivity.this, -100).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(ApplyCouponActivity.this,
                                            getString(R.string.server_erro),
                                            getString(R.string.server_error_msg),
                                            ApplyCouponActivity.this, ApplyCouponActivity.this, -100).show();
                                }
                            } else {
                                new ConfirmationAlertRetry(ApplyCouponActivity.this,
                                        getString(R.string.server_erro),
                                        getString(R.string.server_error_msg),
                                        ApplyCouponActivity.this, ApplyCouponActivity.this, -100).show();
                            }
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }
        };

        // One attempt with a 33000 ms timeout and zero retries, so a slow server leads straight to
        // the TimeoutError branch and the user's retry choice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0.0F));
        // Queued under the tag "getCoupon" on the shared singleton queue.
        requestQueue.addToRequestQueue(jsonObjectRequest, "getCoupon");
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // Only result 1 triggers a reload, and the dialogs in this class are created with type
        // -100.
        if (result == 1){
            hitGetOfferService();
        }
    }

    /**
     * Each element must have id, couponCode, description, validFrom and validTo. A missing key
     * throws and ends the loop, but coupons already added stay. For example, with three elements
     * where the second lacks "description", only the first is added, and the list shows one
     * coupon.
     */
    private void parseData(JSONArray jsonArray) {

        try {
            for (int i=0;i<jsonArray.length();i++){
                JSONObject object = jsonArray.getJSONObject(i);
                CouponBean bean = new CouponBean();

                bean.setId(object.getInt("id"));
                bean.setName(object.getString("couponCode"));
                bean.setDescription(object.getString("description"));
                // The converted dates are the strings later joined with " To " in the detail and
                // result extras.
                String validFromDate = new CommonUtils().getDateFromUTC(object.getString("validFrom"));
                String validToDate = new CommonUtils().getDateFromUTC(object.getString("validTo"));
                bean.setValidFrom(validFromDate);
                bean.setValidTo(validToDate);

                dataList.add(bean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // An empty array, or one whose first element fails to parse, leaves the list empty and
        // shows the no-offer text instead of an adapter.
        if (dataList.size() > 0){
            showOfferList();
            setAdapter();
        } else {
            showNoOfferList();
        }
    }

    private void showOfferList(){
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        txtNoOffer.setVisibility(View.GONE);
    }

    private void showNoOfferList(){
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtNoOffer.setVisibility(View.VISIBLE);
    }

    /**
     * Sends "from" as "1" along with the display fields, and uses request code 1001, which
     * onActivityResult matches before applying offerBean.
     */
    public void viewOfferDetail(CouponBean offerDetail){
        offerBean = offerDetail;
        Intent intent = new Intent(ApplyCouponActivity.this, CouponDetailActivity.class);
        intent.putExtra("from", "1");
        intent.putExtra("name", offerDetail.getName());
        intent.putExtra("desc", offerDetail.getDescription());
        // Joins the two dates into one string; a coupon valid from A to B is sent as "A To B".
        intent.putExtra("date", offerDetail.getValidFrom() + " To " + offerDetail.getValidTo());
        startActivityForResult(intent, 1001);
    }

    /**
     * Ends the activity with the custom result code 8001 rather than RESULT_OK, so the caller must
     * check for 8001. The id goes in as an int extra, and the other fields go in as strings.
     */
    public void applyCoupon(CouponBean offerDetail){
        Intent intent = new Intent();
        intent.putExtra("id", offerDetail.getId());
        intent.putExtra("name", offerDetail.getName());
        intent.putExtra("desc", offerDetail.getDescription());
        intent.putExtra("date", offerDetail.getValidFrom() + " To " + offerDetail.getValidTo());
        setResult(8001, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns 1001 when the user chose to apply the shown coupon
        if (requestCode == 1001 && resultCode == 1001 && offerBean != null){
            applyCoupon(offerBean);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation only closes this screen and sets no result, so the caller gets no coupon.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        // Any menu item other than up-navigation is delegated to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
