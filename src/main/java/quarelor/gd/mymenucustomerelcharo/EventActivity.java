/*
 * Shows the list of events for one restaurant, whose id and name come in the launching Intent's
 * extras. onCreate builds the toolbar, views and request queue, then POSTs the id to the events
 * endpoint through the shared Volley queue. A JSON array reply is parsed into CouponBean rows for
 * the RecyclerView. An empty result shows the "no event" text instead. Network and server failures
 * open retry dialogs, and a confirmed retry calls hitGetOfferService again. Tapping a row can call
 * viewOfferDetail, which opens EventDetailActivity with that event's text.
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

import quarelor.Model.CouponBean;
import quarelor.adapter.EventAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filled only by parseData, which appends to it, and handed to EventAdapter once at least one
     * row exists.
     */
    private ArrayList<CouponBean> dataList = new ArrayList<>();
    private GeometricProgressView geometricProgressView;
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private TextView txtNoEvent;
    /**
     * Default to empty strings, so with no extras the request is still sent, with an empty "id".
     */
    String id = "", name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        // setToolbar must run before getBundleData, because setToolbarMsg uses the action bar that
        // setSupportActionBar installs. findViewByIdS and init must run before hitGetOfferService,
        // which touches the views and the queue.
        setToolbar();
        findViewByIdS();
        getBundleData();
        init();
        setRecyclerView();
        hitGetOfferService();
    }

    /**
     * The title is changed only when extras exist, so without them the toolbar keeps its default
     * title.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            setToolbarMsg(getString(R.string.event_for) + " " + name);
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setToolbarMsg(String msg) {
        getSupportActionBar().setTitle(msg);
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
    }

    private void findViewByIdS() {
        recyclerView = findViewById(R.id.my_recycler_view);
        geometricProgressView = findViewById(R.id.progressView15);
        txtNoEvent = findViewById(R.id.txtNoEvent);
    }

    private void setRecyclerView() {
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Hides both the list and the empty text while loading, so neither shows stale content during
     * a retry.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    /**
     * Hides only the spinner. The list or the empty text is revealed by parseData, so a failed
     * reply leaves all three views hidden behind the dialog.
     */
    private void hideProgress() {
        geometricProgressView.setVisibility(View.GONE);
    }


    /**
     * A new adapter is built on each call over the same dataList instance.
     */
    private void setAdapter() {
        EventAdapter eventAdapter = new EventAdapter(dataList, this, this);
        recyclerView.setAdapter(eventAdapter);
    }

    /**
     * Stops before any request when there is no connection and shows a plain alert, which offers
     * no retry.
     */
    private void hitGetOfferService() {
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            AlertMessage alertMessage = new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this);
            alertMessage.show();
            return;
        }
        // JSONObject.put only throws for a null key or a non-finite number, so with the string
        // "id" the empty catch is not reached in practice.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", id);
        } catch (Exception e) {

        }

        // The spinner is shown only once the request is certain to be queued, after the
        // connectivity check has passed.
        showProgress();
        String url = "https://menuapi.example/api/restaurant/events";
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Res", "Res" + response);

                        try {
                            // The body must be a top-level JSON array. An object or plain text
                            // throws here and takes the retry-dialog path.
                            JSONArray jsonArray = new JSONArray(response);
                            parseData(jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(EventActivity.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), EventActivity.this, EventActivity.this, -100).show();
                        }
                        // Runs after either branch, so the spinner is cleared whether parsing
                        // succeeded or failed.
                        hideProgress();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                // A timeout means 33 s passed with no answer, since the retry policy makes no
                // second attempt. The user is asked to retry.
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(EventActivity.this, getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg), EventActivity.this, EventActivity.this, -100);
                    alertRetry.show();

                } else {
                    NetworkResponse response = error.networkResponse;
                    // A 401 reply is expected to carry a JSON body with a "message" field. That
                    // text is shown, and if the body lacks it the generic retry dialog is used.
                    if (response != null && response.statusCode == 401) {
                        try {
                            String json = new String(response.data);
                            JSONObject object = new JSONObject(json);
                            AlertMessage alertMessage = new AlertMessage(EventActivity.this, getString(R.string.error), object.getString("message"), EventActivity.this);
                            alertMessage.show();
                            // Marks the stored session as logged out. This screen does not
                            // navigate away afterwards.
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(EventActivity.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), EventActivity.this, EventActivity.this, -100);
                            alertRetry.show();
                        }
                    } else if (response != null && response.statusCode == 500) {
                        // A 500 reply shows the server's own "message" in a retry dialog, and
                        // falls back to the generic text if the body is not JSON with that key.
                        try {
                            String json = new String(response.data);
                            JSONObject object = new JSONObject(json);
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(EventActivity.this, getString(R.string.error),
                                    object.getString("message"), EventActivity.this, EventActivity.this, -100);
                            alertRetry.show();
                        } catch (Exception e) {
                            e.printStackTrace();

                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(EventActivity.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), EventActivity.this, EventActivity.this, -100);
                            alertRetry.show();

                        }
                    } else {
                        // Covers other status codes and errors with no network response at all,
                        // such as a connection failure.
                        ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(EventActivity.this, getString(R.string.server_erro),
                                getString(R.string.server_error_msg), EventActivity.this, EventActivity.this, -100);
                        alertRetry.show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley adds these headers to the request, and a new map is built each time it
                // asks.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }
        };
        // Arguments are a timeout in ms, the maximum retries and the backoff multiplier: 33000 ms,
        // 0 retries and 0.0, so one attempt only.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                33000,
                0,
                0.0F));

        // The tag groups this request in the shared queue, so it can be found or cancelled by that
        // name.
        requestQueue.addToRequestQueue(customJsonRequest, "getEvent");
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // The type argument (-100 for every dialog here) is ignored. Any confirmation with result
        // 1 reissues the request.
        if (result == 1) {
            hitGetOfferService();
        }
    }


    private void parseData(JSONArray jsonArray) {
        try {
            // Each element needs "id" as an int and "name", "description", "validFrom" and
            // "validTo" as strings. Dates are converted from UTC by CommonUtils.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CouponBean couponBean = new CouponBean();
                couponBean.setId(jsonObject.getInt("id"));
                couponBean.setName(jsonObject.getString("name"));
                couponBean.setDescription(jsonObject.getString("description"));
                couponBean.setValidFrom(new CommonUtils().getDateTimeCombFromUTC(jsonObject.getString("validFrom")));
                couponBean.setValidTo(new CommonUtils().getDateTimeCombFromUTC(jsonObject.getString("validTo")));
                dataList.add(couponBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A failure mid-array keeps the rows built so far. For example, with 3 elements where the
        // third lacks "validTo", 2 rows are added and the list is shown.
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
     * Passes only display text. The event id is not forwarded to the detail screen.
     */
    public void viewOfferDetail(CouponBean item) {
        Intent intent = new Intent(this, EventDetailActivity.class);
        intent.putExtra("name", item.getName());
        intent.putExtra("desc", item.getDescription());
        // Joins the two converted dates into one string, for example "<validFrom> To <validTo>".
        intent.putExtra("date", item.getValidFrom() + " To " + item.getValidTo());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            // The toolbar's up arrow just closes this screen, returning to whatever started it.
            case android.R.id.home:
                finish();
                return true;
        }
    }

}
