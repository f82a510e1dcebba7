/*
 * Shows the signed-in customer's notifications in a list and lets them open or delete each one
 * through two authenticated POST calls. onCreate binds the views, builds the helpers, sets up the
 * RecyclerView and starts the load, whose response parseData turns into NotificationBean rows
 * before it picks between the list and the empty text. A row is removed either when
 * NotificationDetailActivity returns result 1002 or when deleteNotificatoinService succeeds. In
 * both cases the row's position comes from lastIndex, which viewOfferDetail or
 * deleteNotificatoinService must set first. Failed calls open ConfirmationAlertRetry dialogs whose
 * type code tells onConfirmationCompleteRetry which call to repeat.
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

import quarelor.Model.NotificationBean;
import quarelor.adapter.NotificationAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.CustomStringRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the retry callback so every ConfirmationAlertRetry opened here reports back to
 * onConfirmationCompleteRetry with the type code it was given.
 */
public class NotificationActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    private RecyclerView recyclerView;
    /**
     * Backing rows for the list: parseData appends to it, removeObjctFromList removes from it, and
     * setAdapter hands this same instance to the adapter.
     */
    private ArrayList<NotificationBean> dataList = new ArrayList<>();
    private SharedPreferenceHelper sharedPreferenceHelper;

    private SingletonRequestQueue requestQueue;
    private ProgressDialogSecond progressDialogSecond;

    private GeometricProgressView geometricProgressView;

    private TextView txtNoEvent;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Stays null until parseData finds at least one row and calls setAdapter.
     */
    NotificationAdapter notificationAdapter = null;

    /**
     * The bean and position most recently opened or deleted; a delete retry resends with these and
     * the row removal after a delete reads lastIndex.
     */
    private NotificationBean usingObject = null;
    private int lastIndex = 0;

    /**
     * Views are bound before init and setRecyclerView use them, and init must run before the load
     * because the request's headers read sharedPreferenceHelper and it is queued on requestQueue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        findViewByIdS();
        init();

        setRecyclerView();
        hitAllNotificationService();

    }

    private void init() {

        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();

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
     * Hides both the list and the empty text while loading; hideProgress only hides the spinner,
     * so after a failed load all three stay hidden until a retry.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    private void hideProgress() {
        geometricProgressView.setVisibility(View.GONE);

    }

    /**
     * A blocking dialog is used for deletes, while the first load uses the inline spinner.
     */
    private void showProgressDialog() {
        progressDialogSecond.showDialogCircle(this);

    }

    private void hideProgressDialog() {

        progressDialogSecond.cancelCircleProgress();
    }

    private void setAdapter() {
        notificationAdapter = new NotificationAdapter(dataList, this, this);
        recyclerView.setAdapter(notificationAdapter);
    }

    /**
     * Loads the notification list; when offline it shows an alert and returns before the spinner
     * appears, so the screen keeps its current views.
     */
    private void hitAllNotificationService() {

        new CommonUtils().hideKeyboard(this);

        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        showProgress();
        String url = "https://service.example/api/customer/mynotifications";

        // POST with an empty string body; the user is identified only by the bearer token in
        // getHeaders.
        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.POST, url, "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Log.e("Res", "Res" + s);
                        // parseData catches its own JSON errors, so this catch only covers
                        // failures while switching views or building the adapter; the spinner is
                        // hidden either way.
                        try {
                            parseData(s);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        hideProgress();

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error", "response Error " + volleyError.getMessage());
                        hideProgress();

                        // With the retry policy below allowing no retries, a single timeout
                        // reaches this branch and offers a reload (type 1).
                        if (volleyError instanceof TimeoutError) {

                            new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.internet_slow),
                                    getString(R.string.internet_slow_msg), NotificationActivity.this,
                                    NotificationActivity.this, 1).show();

                        } else {

                            NetworkResponse response = volleyError.networkResponse;
                            // A 401 with a readable JSON body shows the server's "message" and
                            // marks the stored session as logged out; an unreadable body falls to
                            // the catch.
                            if (response != null && response.statusCode == 401) {
                                try {

                                    JSONObject jsonObject = new JSONObject(new String(response.data));
                                    new AlertMessage(NotificationActivity.this, getString(R.string.error),
                                            jsonObject.getString("message"), NotificationActivity.this).show();
                                    // Stores "false" under "login"; the access token itself is
                                    // left in place.
                                    sharedPreferenceHelper.saveSharedValue("login", "false");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.server_erro),
                                            getString(R.string.server_error_msg), NotificationActivity.this,
                                            NotificationActivity.this, -100).show();
                                }

                            } else if (response != null && response.statusCode == 500) {
                                // A 500 with a JSON body shows the server's "message" but still
                                // offers a reload, and an unparseable body gets the generic text
                                // with the same reload.
                                try {

                                    JSONObject jsonObject = new JSONObject(new String(response.data));
                                    new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.error),
                                            jsonObject.getString("message"), NotificationActivity.this,
                                            NotificationActivity.this, 1).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.server_erro),
                                            getString(R.string.server_error_msg), NotificationActivity.this,
                                            NotificationActivity.this, 1).show();
                                }

                            } else {
                                // Any other status, or no response at all such as a connection
                                // failure, gets the generic server error with a reload.
                                new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.server_erro),
                                        getString(R.string.server_error_msg), NotificationActivity.this,
                                        NotificationActivity.this, 1).show();
                            }

                        }
                    }
                }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read from preferences each time headers are built, so a resent
                // request uses whatever token is stored at that moment.
                Map<String, String> headers = new HashMap<>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                headers.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));

                return headers;
            }
        };

        // 33000 ms timeout, zero retries and a backoff multiplier of 0, so each request is tried
        // exactly once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0.0F));
        // The tag names this request in the shared queue.
        requestQueue.addToRequestQueue(stringRequest, "getAllNotification");

    }

    /**
     * Type 1 reloads the list and type 2 resends the last delete, matching the codes passed to
     * the retry dialogs below. The dialogs opened after an unreadable 401 body pass -100 and -101,
     * which match neither branch, so nothing is resent for them.
     */
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {

        // Only result 1 triggers anything; any other result just closes the dialog.
        if (result == 1) {
            if (type == 1) {
                hitAllNotificationService();
            } else if (type == 2) {
                deleteNotificatoinService(usingObject, lastIndex);
            }

        }
    }

    /**
     * Appends one bean per entry of "customerNotifications", e.g. a two-entry array adds two rows.
     * A missing key or bad field stops the loop, but the entries already added are kept.
     */
    private void parseData(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataArray = jsonObject.getJSONArray("customerNotifications");

            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject dataobj = dataArray.getJSONObject(i);

                NotificationBean notificationBean = new NotificationBean();

                notificationBean.setId(dataobj.getInt("id"));
                notificationBean.setBody(dataobj.getString("messageBody"));
                // The bean's deleted flag holds the server's isDeletionAllowed value;
                // viewOfferDetail later turns it into the "delete" extra.
                notificationBean.setDeleted(dataobj.getBoolean("isDeletionAllowed"));

                // createdOn arrives as a UTC string and is converted by CommonUtils before
                // storing.
                notificationBean.setCreatedOn(new CommonUtils().getDateTimeCombFromUTC(dataobj.getString("createdOn")));

                dataList.add(notificationBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The check is on the whole list, not on this response, so rows already in dataList keep
        // the list visible even when this response adds none.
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
     * Opens the detail screen and remembers the bean and position so onActivityResult can remove
     * the right row. All extras are strings: "delete" is "1" when deletion is allowed and "2"
     * otherwise, and the id is converted with String.valueOf.
     */
    public void viewOfferDetail(NotificationBean localbean, int index) {


        usingObject = localbean;
        lastIndex = index;

        Intent intent = new Intent(this, NotificationDetailActivity.class);

        if (localbean.isDeleted()) {
            intent.putExtra("delete", "1");
        } else {
            intent.putExtra("delete", "2");
        }

        intent.putExtra("desc", localbean.getBody());
        intent.putExtra("date", localbean.getCreatedOn());
        intent.putExtra("id", String.valueOf(localbean.getId()));
        // Request code 1002 is what onActivityResult checks for.
        startActivityForResult(intent, 1002);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The detail screen reports a deleted notification with result code 1002
        if (requestCode == 1002 && resultCode == 1002) {


            // Passes result 1002 on to whichever activity started this one, so it learns a
            // notification was removed.
            setResult(1002);
            // Uses the position saved by viewOfferDetail, so that call must have happened before
            // this result arrives.
            removeObjctFromList(lastIndex);

        }


    }

    /**
     * notifyItemRemoved animates the deletion, and the range change rebinds the rows from index
     * onward so rows that moved up are redrawn with their new positions.
     */
    private void removeObjctFromList(int index) {

        dataList.remove(index);
        notificationAdapter.notifyItemRemoved(index);
        notificationAdapter.notifyItemRangeChanged(index, dataList.size());
    }

    /**
     * Deletes one notification on the server and, on success, removes the row at lastIndex. The
     * bean and index are saved first so a timeout or server error can resend the same delete
     * through type 2.
     */
    public void deleteNotificatoinService(NotificationBean localbean, int index) {


        usingObject = localbean;
        lastIndex = index;

        new CommonUtils().hideKeyboard(this);

        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        // Request body is {"notificationId": id}, taken from the bean's integer id.
        JSONObject jsonObjectRequest = null;

        try {

            jsonObjectRequest = new JSONObject();
            jsonObjectRequest.put("notificationId", localbean.getId());

        } catch (Exception e) {

        }

        // The dialog is shown only after the connectivity check, so the offline return never
        // leaves it open.
        showProgressDialog();

        String url = "https://service.example/api/customer/deletenotification";

        // Any successful response removes the row; the body is only logged, not checked.
        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, url, jsonObjectRequest,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        //Dismissing the progress dialog
                        Log.e("Res", "Res" + s);

                        // Lets the calling activity know via result code 1002 that a notification
                        // was removed.
                        setResult(1002);

                        hideProgressDialog();
                        removeObjctFromList(lastIndex);

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        Log.e("error", "response Error " + volleyError.getMessage());
                        hideProgressDialog();

                        // A timeout offers to resend the same delete (type 2) using the saved
                        // usingObject and lastIndex.
                        if (volleyError instanceof TimeoutError) {

                            new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.internet_slow),
                                    getString(R.string.internet_slow_msg), NotificationActivity.this,
                                    NotificationActivity.this, 2).show();

                        } else {

                            NetworkResponse response = volleyError.networkResponse;
                            // Same 401 handling as the list load: show the server's message and
                            // store "false" under "login".
                            if (response != null && response.statusCode == 401) {
                                try {

                                    JSONObject jsonObject = new JSONObject(new String(response.data));
                                    new AlertMessage(NotificationActivity.this, getString(R.string.error),
                                            jsonObject.getString("message"), NotificationActivity.this).show();
                                    sharedPreferenceHelper.saveSharedValue("login", "false");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.server_erro),
                                            getString(R.string.server_error_msg), NotificationActivity.this,
                                            NotificationActivity.this, -101).show();
                                }

                            } else if (response != null && response.statusCode == 500) {
                                // A 500 shows the server's message when the body parses and the
                                // generic text otherwise, and both offer a resend.
                                try {

                                    JSONObject jsonObject = new JSONObject(new String(response.data));
                                    new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.error),
                                            jsonObject.getString("message"), NotificationActivity.this,
                                            NotificationActivity.this, 2).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.server_erro),
                                            getString(R.string.server_error_msg), NotificationActivity.this,
                                            NotificationActivity.this, 2).show();
                                }

                            } else {
                                // Other statuses or no response get the generic error with the
                                // option to resend the delete.
                                new ConfirmationAlertRetry(NotificationActivity.this, getString(R.string.server_erro),
                                        getString(R.string.server_error_msg), NotificationActivity.this,
                                        NotificationActivity.this, 2).show();
                            }

                        }

                    }
                }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same headers as the list request, with the token read again from preferences for
                // this call.
                Map<String, String> headers = new HashMap<>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                headers.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));

                return headers;
            }
        };

        // Same single-attempt policy as the list load, so a slow delete goes straight to the
        // timeout dialog.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0.0F));
        // The tag names this delete in the shared queue.
        requestQueue.addToRequestQueue(jsonRequest, "deleteNotifation");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home item closes the screen; any result set earlier with setResult is
        // still delivered to the caller.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
