/*
 * Shows one notification passed in through intent extras, marks it read on the server as soon as
 * the screen opens, and can delete it when the caller allows. onCreate must bind the views before
 * getBundleData writes into them, and must call init before readNotification, because both server
 * calls use requestQueue, sharedPreferenceHelper and progressDialogSecond. notifID, taken from the
 * extras, is the only data both calls send. A successful delete returns result 1002 to the caller
 * and closes the screen. Failures in either call show an alert, and the retry dialogs are given a
 * per-call code (1 for delete, 2 for read) and answer through onConfirmationCompleteRetry.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

public class NotificationDetailActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    TextView txtDelete, txtDate, txtDesc;
    private ProgressDialogSecond progressDialogSecond;
    /**
     * Stays empty when the intent has no "id" extra, and is then sent to the server as is.
     */
    private String notifID = "";
    private SharedPreferenceHelper sharedPreferenceHelper;
    private SingletonRequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Must run first: getBundleData and the delete listener below both use these views.
        findViewByid(); //Setting views
        getBundleData();
        // Creates the queue, preferences helper and dialog, so it has to come before
        // readNotification, which uses all three.
        init();
        // Marking the notification read starts automatically on every creation, with no user
        // action.
        readNotification();
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNotificatoin();
            }
        });
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();
    }

    private void findViewByid() {
        txtDelete = (TextView) findViewById(R.id.txtDelete);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        txtDate = (TextView) findViewById(R.id.txtDate);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A "delete" extra of "1" shows the delete text, any other value hides it, and a
            // missing extra leaves the layout's own visibility.
            if (bundle.getString("delete") != null) {
                if (bundle.getString("delete").equals("1")) {
                    txtDelete.setVisibility(View.VISIBLE);
                } else {
                    txtDelete.setVisibility(View.GONE);
                }
            }
            // Description and date only overwrite the layout text when the extra is present.
            if (bundle.getString("desc") != null) {
                txtDesc.setText(bundle.getString("desc"));
            }
            if (bundle.getString("date") != null) {
                txtDate.setText(bundle.getString("date"));
            }
            if (bundle.getString("id") != null) {
                notifID = bundle.getString("id");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showProgressDialog() {
        progressDialogSecond.showDialogCircle(this);
    }

    private void hideProgressDialog() {
        progressDialogSecond.cancelCircleProgress();
    }


    public void deleteNotificatoin() {
        // Passed to every retry dialog of this call, so onConfirmationCompleteRetry can tell a
        // delete retry from a read retry.
        final int retryType = 1;
        new CommonUtils().hideKeyboard(this);
        // With no connection, only an alert appears: no request is queued and no progress dialog
        // is shown.
        if (!new CommonUtils().isNetworkConnected(this)) {
            //no network
            AlertMessage alertMessage = new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this);
            alertMessage.show();
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The body is {"notificationId": notifID}.
            jsonObject.put("notificationId", notifID);
        } catch (Exception e) {
        }
        // Shown before queueing; every success and error path below hides it again.
        showProgressDialog();
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, "https://api.example/api/customer/deletenotification", jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                // The result is set before finish() so the calling screen receives 1002 when this
                // one closes.
                setResult(1002);
                hideProgressDialog();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgressDialog();
                // Timeouts are checked first and return early, so the status-code branches below
                // only see responses that did arrive or other failures.
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                    confirmationAlertRetry.show();
                    return;
                }
                NetworkResponse networkResponse = error.networkResponse;
                // On 401 the server's "message" field is shown and the stored "login" flag is set
                // to "false"; if the body is not JSON or has no "message", the generic retry
                // dialog is shown instead and the flag is left unchanged.
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    //Token expired...
                    try {
                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                        AlertMessage alertMessage = new AlertMessage(NotificationDetailActivity.this, getString(R.string.error), jsonObject.getString("message"), NotificationDetailActivity.this);
                        alertMessage.show();
                        sharedPreferenceHelper.saveSharedValue("login", "false");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                        confirmationAlertRetry.show();
                    }
                } else if (networkResponse != null && networkResponse.statusCode == 500) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.error), jsonObject.getString("message"), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                        confirmationAlertRetry.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                        confirmationAlertRetry.show();
                    }
                } else {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                    confirmationAlertRetry.show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                return params;
            }
        };
        // 33 second timeout, zero retries and no backoff: the request is tried once, and running
        // out of time reaches the TimeoutError branch.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
        requestQueue.addToRequestQueue(customJsonRequest, "deleteNotifation");
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        if (result == 1 && type == 1) {
            deleteNotificatoin();
        } else if (type == 2 && result == 1) {
            readNotification();
        }
    }

    public void readNotification() {
        // The code passed to this call's retry dialogs, so they can be told apart from delete's
        // code 1.
        final int retryType = 2;
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            //no network
            AlertMessage alertMessage = new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this);
            alertMessage.show();
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The same id is sent as both bounds of the range.
            jsonObject.put("maxNotificationId", notifID);
            jsonObject.put("minNotificationId", notifID);
        } catch (Exception e) {
        }
        showProgressDialog();
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, "https://api.example/api/customer/marknotificationsread", jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                hideProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgressDialog();
                // Error handling is the same as in deleteNotificatoin, with this call's code 2
                // passed to the dialogs.
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                    confirmationAlertRetry.show();
                    return;
                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    //Token expired...
                    try {
                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                        AlertMessage alertMessage = new AlertMessage(NotificationDetailActivity.this, getString(R.string.error), jsonObject.getString("message"), NotificationDetailActivity.this);
                        alertMessage.show();
                        sharedPreferenceHelper.saveSharedValue("login", "false");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                        confirmationAlertRetry.show();
                    }
                } else if (networkResponse != null && networkResponse.statusCode == 500) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.error), jsonObject.getString("message"), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                        confirmationAlertRetry.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                        confirmationAlertRetry.show();
                    }
                } else {
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(NotificationDetailActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), NotificationDetailActivity.this, NotificationDetailActivity.this, retryType);
                    confirmationAlertRetry.show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                return params;
            }
        };
        // A single attempt with a 33 second timeout, the same as the delete call.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
        requestQueue.addToRequestQueue(customJsonRequest, "readNotification");
    }
}
