/*
 * Shows the outlet's working dates as a tappable list and passes the chosen date to the timing
 * screen, along with every extra this screen received. onCreate wires the views, copies the intent
 * extras into fields, then posts the outlet id to the working-days endpoint. The success callback
 * fills dateList and then either attaches the adapter or shows the empty-state text. The error
 * callback picks a dialog by timeout or HTTP status, and a retry dialog calls back into
 * onConfirmationCompleteRetry, which sends the same request again. A 3333 result from the timing
 * screen is passed upward and also closes this screen.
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

import quarelor.adapter.ScheduleDateAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleDateActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry{
    //RecyclerView variables
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built only once dates arrive, so it stays null when the response is empty or the request
     * fails.
     */
    ScheduleDateAdapter cityAdapter = null;
    private GeometricProgressView geometricProgressView;
    private TextView txtNoEvent;

    //Service request
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * The outlet id, sent as the body's Id field and forwarded to the next screen. If the intent
     * has extras but lacks a key, Bundle.getString returns null and replaces the empty default.
     */
    private String id="";
    private String name="";
    private String guid="";
    private String address="";
    private String menuLevel="";

    /**
     * The ordering and payment values from here down are never read on this screen. They are only
     * copied from the incoming intent into the intent for the timing screen.
     */
    private String Orderdeliveryoption="";
    private String title="";
    private String Orderdeliveryoption_available;

    /**
     * Date strings in the order the server returns them. parseData appends to this list, and the
     * adapter is given this same list object.
     */
    ArrayList<String> dateList=new ArrayList<>();
    private boolean isCash;
    private boolean isSquareUp;
    private boolean isPayPal;
    private boolean isTip;
    private boolean isCustomTip;
    private boolean isGuestUser;
    private boolean isCoupon;

    /**
     * The call order matters. Views must be found before hitGetOfferService calls showProgress,
     * and the extras and the request queue must be set before it reads id and requestQueue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_date);
        setToolbar();
        findViewByIdS();
        getBundleData();
        init();
        setRecyclerView();
        hitGetOfferService();
    }

    private void setToolbar() {
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * A boolean extra that is absent reads as false. A string extra that is absent sets its field
     * to null.
     */
    private void getBundleData() {
        Bundle in = getIntent().getExtras();
        if (in != null) {
            id=in.getString("id");
            name=in.getString("name");
            guid=in.getString("guid");
            address=in.getString("address");
            Orderdeliveryoption = in.getString("Orderdeliveryoption");
            title = in.getString("title");
            Orderdeliveryoption_available=in.getString("Orderdeliveryoption_available");
            isCash=in.getBoolean("isCash");
            isSquareUp=in.getBoolean("isSquareUp");
            isPayPal=in.getBoolean("isPayPal");
            isTip=in.getBoolean("isTip");
            isCustomTip=in.getBoolean("isCustomTip");
            isGuestUser=in.getBoolean("isGuestUser");
            isCoupon=in.getBoolean("isCoupon");
            menuLevel=in.getString("menuLevel");
        }
    }

    private void init() {
        requestQueue=SingletonRequestQueue.getInstance();
        sharedPreferenceHelper=new SharedPreferenceHelper(this);
    }

    private void findViewByIdS() {
        recyclerView=(RecyclerView)findViewById(R.id.my_recycler_view);
        geometricProgressView=(GeometricProgressView)findViewById(R.id.progressView15);
        txtNoEvent=(TextView) findViewById(R.id.txtNoEvent);
    }

    private void setRecyclerView() {
        layoutManager=new LinearLayoutManager(ScheduleDateActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Hides both the list and the empty text so neither shows while the request is in flight; only
     * parseData makes one of them visible again.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    /**
     * Touches only the spinner and leaves the list and the empty text as they are.
     */
    private void hideProgress() {
        geometricProgressView.setVisibility(View.GONE);
    }

    private void setAdapter() {
        // The adapter receives this activity twice. selectedItem is public so the adapter can call
        // it.
        cityAdapter = new ScheduleDateAdapter(dateList, ScheduleDateActivity.this, ScheduleDateActivity.this);
        recyclerView.setAdapter(cityAdapter);
    }

    private void hitGetOfferService() {
        // Runs on first load and again on every dialog retry, so the connectivity check is
        // repeated each time. When offline it shows a plain alert and queues nothing.
        new CommonUtils().hideKeyboard(ScheduleDateActivity.this);
        if (!new CommonUtils().isNetworkConnected(ScheduleDateActivity.this)) {
            new AlertMessage(ScheduleDateActivity.this,getString(R.string.no_internet_title), getString(R.string.no_internet_body),ScheduleDateActivity.this).show();
            return;
        }

        // The body holds one field: for an id of 42 it is {"Id":"42"}.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("Id", id);
        }catch (Exception e){

        }

        Log.e("stateId", " state Id " + id);
        // The spinner goes up before the request is queued, and both callbacks take it down.
        showProgress();
        // The listener gets the raw body as a string, which must parse as a JSON array. If the
        // body is not an array, the JSONArray constructor throws and the exception is caught.
        // parseData then never runs, so the list and the empty text both stay hidden from
        // showProgress.
        CustomJsonRequest getStateRequest = new CustomJsonRequest(Request.Method.POST, "https://webapi.example/api/outlet/outletworkingdays", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);

                try {
                    parseData(new JSONArray(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // By this point parseData has already hidden the spinner in both of its branches.
                // This call matters only when parsing threw.
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                // A timeout offers a retry. Under the retry policy below, it fires after a single
                // 33-second attempt with no automatic resend.
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleDateActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg),ScheduleDateActivity.this, ScheduleDateActivity.this, -100);
                    alertRetry.show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    // A 401 shows the server's message field in a plain alert and stores login as
                    // false in shared preferences. If the body is not JSON with a message, the
                    // generic server-error retry dialog appears instead and the login value is not
                    // written.
                    if (response != null && response.statusCode == 401) {

                        try {
                            JSONObject object = new JSONObject(new String(response.data));
                            new AlertMessage(ScheduleDateActivity.this,getString(R.string.error), object.getString("message"),ScheduleDateActivity.this).show();
                            sharedPreferenceHelper.saveSharedValue("login","false");

                        } catch (Exception exp) {
                            exp.printStackTrace();
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleDateActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg),ScheduleDateActivity.this, ScheduleDateActivity.this, -100);
                            alertRetry.show();
                        }

                    } else if (response != null && response.statusCode == 500) {
                        // A 500 shows the server's message in a retry dialog rather than a plain
                        // alert, so the user can resend. An unreadable body falls back to the
                        // generic text.
                        try {
                            JSONObject object = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleDateActivity.this,getString(R.string.error), object.getString("message"),ScheduleDateActivity.this, ScheduleDateActivity.this, -100);
                            alertRetry.show();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleDateActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg),ScheduleDateActivity.this, ScheduleDateActivity.this, -100);
                            alertRetry.show();
                        }
                    } else {
                        // Any other status, or a missing response such as a failed connection,
                        // gets the generic server-error retry dialog.
                        ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleDateActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg),ScheduleDateActivity.this, ScheduleDateActivity.this, -100);
                        alertRetry.show();
                    }
                }
            }
        }) {
            // Every request sends a client_id header, and nothing else is added here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }
        };
        // Sets a 33000 ms timeout, zero retries and a zero backoff multiplier, so Volley makes
        // exactly one attempt before reporting a TimeoutError.
        getStateRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0f));
        // Queued under the tag getEvent, the same tag the timing screen uses.
        requestQueue.addToRequestQueue(getStateRequest, "getEvent");
    }

    /**
     * Only result 1 sends the request again. Every other result, and the type, are ignored.
     */
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        if (result == 1) {
            hitGetOfferService();
        }
    }

    /**
     * Each element is read with getString, so numeric entries become their text form. If reading
     * fails partway, the dates added so far are kept and still decide which view shows. A
     * non-empty list shows the list and builds the adapter, while an empty array shows the
     * no-event text.
     */
    private void parseData(JSONArray event) {

        try {
            for (int i = 0; i <event.length() ; i++) {
                dateList.add(event.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(dateList.size()>0){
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
    }

    private void showNoOfferList() {

        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the tapped date, copies every extra this screen received, adds the date, and starts
     * the timing screen for a result under request code 3001.
     */
    public void selectedItem(String date) {
        Intent in=new Intent(ScheduleDateActivity.this, ScheduleTimingActivity.class);
        in.putExtra("id",id);
        in.putExtra("name",name);
        in.putExtra("guid",guid);
        in.putExtra("address",address);
        in.putExtra("date",date);
        // String.valueOf on a null String gives the text "null". A missing extra therefore travels
        // on as that word rather than as null.
        in.putExtra("Orderdeliveryoption",String.valueOf(Orderdeliveryoption));
        in.putExtra("title",String.valueOf(title));
        in.putExtra("Orderdeliveryoption_available",Orderdeliveryoption_available);
        in.putExtra("isCash",isCash);
        in.putExtra("isSquareUp",isSquareUp);
        in.putExtra("isPayPal",isPayPal);
        in.putExtra("isTip",isTip);
        in.putExtra("isCustomTip",isCustomTip);
        in.putExtra("isGuestUser",isGuestUser);
        in.putExtra("isCoupon",isCoupon);
        in.putExtra("menuLevel",menuLevel);
        startActivityForResult(in,3001);

    }

    /**
     * Acts only on result 3333 for request 3001: it hands the same data to this screen's caller
     * and closes, so the result moves back through each screen in turn. Any other outcome leaves
     * the date list open for another choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==3001){
            if(resultCode==3333){
                setResult(3333,data);
                finish();
            }
        }
    }

    /**
     * The toolbar's up arrow closes the screen without calling setResult, so the caller gets the
     * default cancelled result.
     */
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
}
