/*
 * Lists the time slots an outlet offers on the date chosen on the previous screen, and opens the
 * menu screen for the tapped slot. The outlet id and date read in getBundleData are posted to the
 * time-slot endpoint. The response array fills dateList, which here holds slot strings, and
 * decides between the adapter and the empty-state text. Network failures map to retry dialogs, and
 * confirming one sends the same request again. When the menu screen returns result 3333, this
 * screen passes it on to its own caller and closes.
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

import quarelor.adapter.ScheduleTimingAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleTimingActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry{
    //RecyclerView variables
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created only when at least one slot comes back.
     */
    ScheduleTimingAdapter cityAdapter = null;
    private GeometricProgressView geometricProgressView;
    private TextView txtNoEvent;

    //Service request
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * The outlet id. It is sent as the body's Id together with the date and forwarded unchanged to
     * the menu screen.
     */
    private String id="";
    private String name="";
    private String guid="";
    private String address="";
    /**
     * The date picked on the previous screen. It is sent as ScheduleDate and passed on to the menu
     * screen.
     */
    private String date="";
    private String menuLevel="";
    private String resutrentId="";

    /**
     * The ordering and payment values from here down are not used on this screen. They pass
     * straight through from the incoming intent to the menu screen.
     */
    private String Orderdeliveryoption="";
    private String title="";
    private String Orderdeliveryoption_available;

    /**
     * Holds the time-slot strings from the response, in server order. parseData appends to this
     * list and the adapter receives the same object.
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
     * Reuses the date screen's layout, so it finds the same view ids. The views, extras and
     * request queue must all be set before hitGetOfferService runs.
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
     * An absent boolean reads as false and an absent string becomes null, replacing the empty
     * default. A missing date therefore affects the request body.
     */
    private void getBundleData() {
        Bundle in = getIntent().getExtras();
        if (in != null) {
            id=in.getString("id");
            name=in.getString("name");
            guid=in.getString("guid");
            address=in.getString("address");
            date=in.getString("date");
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
        layoutManager=new LinearLayoutManager(ScheduleTimingActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Hides the list and the empty text while loading, so parseData alone decides which one
     * reappears.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    /**
     * Hides only the spinner and does not touch the list or the empty text.
     */
    private void hideProgress() {
        geometricProgressView.setVisibility(View.GONE);
    }

    /**
     * The adapter is handed this activity, and selectedItem is public so a tapped slot can reach
     * it.
     */
    private void setAdapter() {
        cityAdapter = new ScheduleTimingAdapter(dateList, ScheduleTimingActivity.this, ScheduleTimingActivity.this);
        recyclerView.setAdapter(cityAdapter);
    }

    /**
     * Runs again on every retry, and each run re-checks connectivity. When offline it shows an
     * alert and sends nothing.
     */
    private void hitGetOfferService() {
        new CommonUtils().hideKeyboard(ScheduleTimingActivity.this);
        if (!new CommonUtils().isNetworkConnected(ScheduleTimingActivity.this)) {
            new AlertMessage(ScheduleTimingActivity.this,getString(R.string.no_internet_title), getString(R.string.no_internet_body),ScheduleTimingActivity.this).show();
            return;
        }

        // Both the id and the date go in the body. If the date is null, org.json's put removes the
        // key, so ScheduleDate is missing from the body rather than sent as null.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("Id", id);
            params.put("ScheduleDate", date);
        }catch (Exception e){

        }

        showProgress();
        // The body arrives as a string and must be a JSON array of slot strings. If it is anything
        // else, the constructor throws, the exception is caught, and the list and empty text stay
        // hidden.
        CustomJsonRequest getStateRequest = new CustomJsonRequest(Request.Method.POST, "https://webapi.example/api/outlet/timeslotlist", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);

                try {
                    parseData(new JSONArray(response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // parseData has already hidden the spinner, so this call matters only on the
                // exception path.
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                // A timeout offers a retry. Under the policy below, it fires after one 33-second
                // attempt.
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleTimingActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg),ScheduleTimingActivity.this, ScheduleTimingActivity.this, -100);
                    alertRetry.show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    // A 401 shows the server's message and marks login as false in shared
                    // preferences. If the body lacks a readable message, the generic retry dialog
                    // appears and the login flag is left as it was.
                    if (response != null && response.statusCode == 401) {

                        try {
                            JSONObject object = new JSONObject(new String(response.data));
                            new AlertMessage(ScheduleTimingActivity.this,getString(R.string.error), object.getString("message"),ScheduleTimingActivity.this).show();
                            sharedPreferenceHelper.saveSharedValue("login","false");

                        } catch (Exception exp) {
                            exp.printStackTrace();
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleTimingActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg),ScheduleTimingActivity.this, ScheduleTimingActivity.this, -100);
                            alertRetry.show();
                        }

                    } else if (response != null && response.statusCode == 500) {
                        // A 500 puts the server's message in a retry dialog, with the generic text
                        // as fallback when the body cannot be parsed.
                        try {
                            JSONObject object = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleTimingActivity.this,getString(R.string.error), object.getString("message"),ScheduleTimingActivity.this, ScheduleTimingActivity.this, -100);
                            alertRetry.show();
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleTimingActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg),ScheduleTimingActivity.this, ScheduleTimingActivity.this, -100);
                            alertRetry.show();
                        }
                    } else {
                        // Every other status, and the case with no response at all, ends in the
                        // generic server-error retry dialog.
                        ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ScheduleTimingActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg),ScheduleTimingActivity.this, ScheduleTimingActivity.this, -100);
                        alertRetry.show();
                    }
                }
            }
        }) {
            // Adds only a client_id header to the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }
        };
        // Sets a 33000 ms timeout, no retries and no backoff, so there is a single attempt per
        // call.
        getStateRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0f));
        // Shares the getEvent tag with the date screen's request.
        requestQueue.addToRequestQueue(getStateRequest, "getEvent");
    }

    /**
     * Retries only when result is 1. Any other result, and the type, are ignored.
     */
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        if (result == 1) {
            hitGetOfferService();
        }
    }

    /**
     * Reads each element with getString. A failure midway keeps the slots already added, and those
     * still decide the view. An empty array leads to the no-event text, and any slots lead to the
     * list and a new adapter.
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
     * Takes the tapped slot and forwards all received extras, the date and this slot to the menu
     * screen. It waits for the result under request code 3001.
     */
    public void selectedItem(String timing) {

        Intent in=new Intent(ScheduleTimingActivity.this, MenuActivity.class);
        in.putExtra("id",id);
        in.putExtra("name",name);
        in.putExtra("guid",guid);
        in.putExtra("address",address);
        in.putExtra("date",date);
        in.putExtra("timing",timing);
        // If the field is null, String.valueOf sends the text "null" instead.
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
     * When the menu screen ends with 3333, the same data is passed to the date screen and this
     * screen finishes, so the result keeps moving back. Other results keep the slot list open.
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
     * The up arrow finishes without setting a result, so the date screen sees a cancelled result
     * and stays open.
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
