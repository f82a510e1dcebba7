/*
 * Fetches the coupons for one restaurant from a web service and shows them in a vertical list, or
 * shows a no-offers message when there are none. onCreate binds the views, reads the restaurant id
 * and name from the intent, and then posts the id. The success listener passes the JSON array to
 * parseData, which fills dataList and switches between the list and the empty message. Failures
 * open alert or retry dialogs, and choosing retry comes back through onConfirmationCompleteRetry
 * to send the request again. viewOfferDetail opens CouponDetailActivity for one coupon.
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
import quarelor.adapter.CouponAdapter;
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
 * Implements the retry interface so that every ConfirmationAlertRetry shown here reports back to
 * onConfirmationCompleteRetry.
 */
public class CouponActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {


    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private GeometricProgressView geometricProgressView;

    private SingletonRequestQueue requestQueue;

    private SharedPreferenceHelper sharedPreferenceHelper;

    private TextView txtNoOffer;

    /**
     * Holds the coupons parsed from the response. The same list instance is given to each new
     * CouponAdapter, and parseData only appends to it.
     */
    private ArrayList<CouponBean> dataList =new ArrayList<>();
    /**
     * id is sent as the "id" field of the request body, and name only builds the toolbar title.
     * Both stay empty strings when the intent has no extras.
     */
    private String id="",name="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coupon);
        // Views must be bound before getBundleId and setRecyclerView use them. init must create
        // the request queue and the preference helper before hitGetOfferService sends the request.
        setToolbar();
        findViewByIdS();
        getBundleId();
        init();
        setRecyclerView();
        hitGetOfferService();
    }

    private void setToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Depends on setToolbar having already installed the toolbar as the support action bar.
     */
    private void setToolbarMsg(String msg){
        getSupportActionBar().setTitle(msg);
    }

    /**
     * get args value from intent
     */
    private void getBundleId() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            // For example, a name of "Roma" gives the coupon_for string, then a space, then
            // "Roma".
            setToolbarMsg(getString(R.string.coupon_for)+" "+name);
        }
    }

    private void init(){
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(CouponActivity.this);
    }

    private void findViewByIdS() {
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        geometricProgressView = (GeometricProgressView) findViewById(R.id.progressView15);
        txtNoOffer=(TextView)findViewById(R.id.txtNoOffer);
    }

    private void setRecyclerView(){
        layoutManager= new LinearLayoutManager(CouponActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Hides both the list and the empty message, so only the spinner is visible while the request
     * runs.
     */
    private void showProgress(){
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoOffer.setVisibility(View.GONE);
    }

    /**
     * Hides only the spinner and leaves the other views to parseData.
     */
    private void hideProgress(){
        geometricProgressView.setVisibility(View.GONE);
    }

    private void setAdapter(){
        // A new adapter over dataList is created each time parseData finds at least one coupon.
        CouponAdapter couponAdapter=new CouponAdapter(dataList,CouponActivity.this,CouponActivity.this);
        recyclerView.setAdapter(couponAdapter);
    }

    private void hitGetOfferService(){
        // With no connection, only an alert is shown. The spinner never appears and no request is
        // queued.
        new CommonUtils().hideKeyboard(CouponActivity.this);
        if (!new CommonUtils().isNetworkConnected(CouponActivity.this)) {
            new AlertMessage(this, getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body), this).show();
            return;
        }
        JSONObject jsonObject = null;
        String getOfferURL="https://coupons-api.example/api/restaurant/coupons";
        try {
            jsonObject=new JSONObject();
            // The request body is a single object of the form {"id": id}.
            jsonObject.put("id",id);
        } catch (Exception e) {
        }

        showProgress();
        CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.POST, getOfferURL, jsonObject,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Res", "Res" + response);
                        try {
                            // The success body must be a JSON array. Otherwise parseData is
                            // skipped, neither the list nor the empty message is visible, and the
                            // server error dialog offers a retry.
                            JSONArray jsonArray=new JSONArray(response);
                            parseData(jsonArray);
                        } catch (Exception e){
                            e.printStackTrace();
                            new ConfirmationAlertRetry(CouponActivity.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), CouponActivity.this, CouponActivity.this, -100).show();
                        }
                        // Runs whether parsing succeeded or failed, so the spinner always goes
                        // away.
                        hideProgress();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error "+error.getMessage());
                hideProgress();
                // A timeout offers a retry dialog, and accepting it re-runs hitGetOfferService.
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(CouponActivity.this, getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg), CouponActivity.this, CouponActivity.this, -100).show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    // On a 401, the "message" field of the JSON error body is shown and the login
                    // flag is saved as "false". If the body is not JSON or has no message,
                    // getString throws first: the flag is left unchanged and the generic retry
                    // dialog appears.
                    if (response != null && response.statusCode == 401) {
                        // 401 show alert dialog and mark the user as logged out
                        try {
                            String res = new String(response.data);
                            JSONObject jsonObject = new JSONObject(res);
                            new AlertMessage(CouponActivity.this, getString(R.string.error),jsonObject.getString("message"), CouponActivity.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(CouponActivity.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), CouponActivity.this, CouponActivity.this, -100).show();
                        }
                    } else if(response != null && response.statusCode == 500){
                        // 500 show error msg
                        try {
                            String res = new String(response.data);
                            JSONObject jsonObject = new JSONObject(res);
                            new ConfirmationAlertRetry(CouponActivity.this, getString(R.string.error),
                                    jsonObject.getString("message"), CouponActivity.this, CouponActivity.this, -100).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(CouponActivity.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), CouponActivity.this, CouponActivity.this, -100).show();
                        }
                    } else {
                        new ConfirmationAlertRetry(CouponActivity.this, getString(R.string.server_erro),
                                getString(R.string.server_error_msg), CouponActivity.this, CouponActivity.this,-100 ).show();
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The only header sent is client_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id","YOUR_CLIENT_ID");
                return params;
            }
        };

        // Volley waits 33000 ms, makes no automatic retries and uses a backoff multiplier of 0, so
        // retries happen only through the dialog.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                33000,
                0,
                0.0F));
        requestQueue.addToRequestQueue(jsonObjectRequest,"getCoupon");
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // Only a result of 1 sends the request again. The type value is ignored.
        if(result == 1) {
            hitGetOfferService();
        }
    }

    private void parseData(JSONArray jsonArray){
        try {
            // Each element needs an int id and string fields couponCode, description, validFrom
            // and validTo. couponCode is stored as the bean's name. The first element that fails
            // stops the loop, and the coupons already added are kept.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                CouponBean couponBean=new CouponBean();
                couponBean.setId(jsonObject.getInt("id"));
                couponBean.setName(jsonObject.getString("couponCode"));
                couponBean.setDescription(jsonObject.getString("description"));
                couponBean.setValidFrom(new CommonUtils().getDateFromUTC(jsonObject.getString("validFrom")));
                couponBean.setValidTo(new CommonUtils().getDateFromUTC(jsonObject.getString("validTo")));
                dataList.add(couponBean);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // The list is shown only when at least one coupon was parsed. Otherwise the empty message
        // is shown.
        if(dataList.size()>0){
            showOfferList();
            setAdapter();
        }else {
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


    //***************** offer adapter click call  *****************//

    public void viewOfferDetail(CouponBean couponBean){
        Intent intent=new Intent(CouponActivity.this, CouponDetailActivity.class);
        // "0" keeps the apply button hidden in CouponDetailActivity, which shows it only for "1".
        intent.putExtra("from","0");
        intent.putExtra("name",couponBean.getName());
        intent.putExtra("desc",couponBean.getDescription());
        // For example, validFrom "01-02" and validTo "05-02" give "01-02 To 05-02".
        intent.putExtra("date",couponBean.getValidFrom()+" To "+couponBean.getValidTo());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow simply closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
