/*
 * Shows the payment screen for an order and can post that order to the create-web-order endpoint.
 * onCreate sets up the toolbar, the shared request queue, the preference helper and the progress
 * dialog, then copies the order details and payment flags from the intent extras into fields.
 * hitPreviewOrder checks the connection, shows a progress circle and queues one POST that carries
 * the stored access token. On success it returns result code 3333 to the caller and closes the
 * screen. On failure it chooses an alert or a retry dialog, tagged with request code 5, by the
 * status code.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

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

public class PaymentGateWayActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    private Toolbar toolbar;
    /**
     * Filled from the extras in getBundleData. The empty-string defaults remain only when there is
     * no extras bundle, because Bundle.getString returns null for a key the caller did not put.
     */
    public String id = "", name = "", guid = "", address = "", date = "", timing = "", userSelectedAddressTitle = "";
    /**
     * Payment and tip flags taken from the extras; getBoolean gives false for any flag the caller
     * leaves out.
     */
    private boolean isCash, isSquareUp, isPayPal, isTip, isCustomTip, isGuestUser;
    private String numberOfItem = "", totalPay = "", currency = "", response = "";


    private SingletonRequestQueue requestQueue;
    private ProgressDialogSecond progressDialogSecond;
    private SharedPreferenceHelper sharedPreferenceHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);
        // Must run before anything calls setToolbarText, because that method uses the toolbar
        // field assigned here.
        setToolbar();
        // Creates the request queue, the preference helper and the progress dialog that
        // hitPreviewOrder and its listeners use later.
        init();
        getBundleData();
        new CommonUtils().hideKeyboard(this);
        setOnClick();


    }


    private void getBundleData() {

        // With no extras, every field keeps its initial value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            guid = bundle.getString("guid");
            address = bundle.getString("address");
            date = bundle.getString("date");
            timing = bundle.getString("timing");
            userSelectedAddressTitle = bundle.getString("userSelectedAddressTitle");
            isCash = bundle.getBoolean("isCash");
            isSquareUp = bundle.getBoolean("isSquareUp");
            isPayPal = bundle.getBoolean("isPayPal");
            isTip = bundle.getBoolean("isTip");
            isCustomTip = bundle.getBoolean("isCustomTip");
            isGuestUser = bundle.getBoolean("isGuestUser");
            numberOfItem = bundle.getString("numberOfItem");
            totalPay = bundle.getString("totalPay");
            currency = bundle.getString("currency");
            response = bundle.getString("response");

        }

    }



    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the up arrow; its android.R.id.home selection is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarText(getString(R.string.payment_gateway));
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelPendingRequests("getCreateFinalHit");
    }

    public void setToolbarText(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow closes the screen without calling setResult, so the caller gets the
            // default cancelled result rather than 3333.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgress() {
        progressDialogSecond.showDialogCircle(this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    private void callUserRewardPoint() {
        // Reads the stored login flag, which the 401 branch of hitPreviewOrder sets to "false".
        String isLogin = this.sharedPreferenceHelper.getSharedValue("login");
        if (isLogin.equals("true")) {

        }
    }

    private void setOnClick() {

    }

    /**
     * Sends the JSON the caller built without checking or changing it. With no connection it only
     * shows the no-internet alert and sends nothing.
     */
    public void hitPreviewOrder(JSONObject jsonObject) {
        Log.e("send", "Send Json "+jsonObject);
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
        } else {
            // Both the success listener and the error listener hide this circle, so every queued
            // request ends by dismissing it.
            showProgress();

            CustomJsonRequest jsonArrayRequest = new CustomJsonRequest(Request.Method.POST, "https://webapi.example/api/orders/createweborder", jsonObject, new Response.Listener<String>() {
                @Override
                public void onResponse(String jsonArray) {

                    Log.e("Res", "Res" + jsonArray);
                    hideProgress();
                    try {
                        // 3333 is the result code the calling activity receives when the order is
                        // created; finish must follow so the result is delivered.
                        setResult(3333);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                   Log.e("error", "response Error " + error.getMessage());
                    hideProgress();

                    // Because the retry policy below allows no retries, a timeout arrives here
                    // after one 33-second attempt, and the user gets the slow-internet retry
                    // dialog.
                    if (error instanceof TimeoutError) {
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(PaymentGateWayActivity.this, PaymentGateWayActivity.this.getString(R.string.internet_slow), PaymentGateWayActivity.this.getString(R.string.internet_slow_msg), PaymentGateWayActivity.this, PaymentGateWayActivity.this, 5);
                        confirmationAlertRetry.show();
                    } else {
                        NetworkResponse networkResponse = error.networkResponse;
                        // For 401 the server's message is shown and the stored login flag is set
                        // to "false". If the body is not JSON with a message key, the generic
                        // server-error retry dialog is shown instead.
                        if (networkResponse != null && networkResponse.statusCode == 401) {
                            try {
                                String resError = new String(networkResponse.data);
                                JSONObject object = new JSONObject(resError);

                                AlertMessage alertMessage = new AlertMessage(PaymentGateWayActivity.this, PaymentGateWayActivity.this.getString(R.string.error), object.getString("message"), PaymentGateWayActivity.this);
                                alertMessage.show();
                                sharedPreferenceHelper.saveSharedValue("login", "false");


                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(PaymentGateWayActivity.this, PaymentGateWayActivity.this.getString(R.string.server_erro), PaymentGateWayActivity.this.getString(R.string.server_error_msg), PaymentGateWayActivity.this, PaymentGateWayActivity.this, 5);
                                confirmationAlertRetry.show();
                            }
                        } else if (networkResponse != null && networkResponse.statusCode == 500) {
                            try {
                                String resError = new String(networkResponse.data);
                                JSONObject object = new JSONObject(resError);

                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(PaymentGateWayActivity.this, PaymentGateWayActivity.this.getString(R.string.error), object.getString("message"), PaymentGateWayActivity.this, PaymentGateWayActivity.this, 5);
                                confirmationAlertRetry.show();


                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(PaymentGateWayActivity.this, PaymentGateWayActivity.this.getString(R.string.server_erro), PaymentGateWayActivity.this.getString(R.string.server_error_msg), PaymentGateWayActivity.this, PaymentGateWayActivity.this, 5);
                                confirmationAlertRetry.show();
                            }
                        } else if (networkResponse != null && networkResponse.statusCode == 409) {
                            try {
                                String resError = new String(networkResponse.data);
                                JSONObject object = new JSONObject(resError);

                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(PaymentGateWayActivity.this, PaymentGateWayActivity.this.getString(R.string.error), object.getString("message"), PaymentGateWayActivity.this, PaymentGateWayActivity.this, 5);
                                confirmationAlertRetry.show();


                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(PaymentGateWayActivity.this, PaymentGateWayActivity.this.getString(R.string.server_erro), PaymentGateWayActivity.this.getString(R.string.server_error_msg), PaymentGateWayActivity.this, PaymentGateWayActivity.this, 5);
                                confirmationAlertRetry.show();
                            }
                        } else {
                            // Reached for errors that have no network response and for any status
                            // other than 401, 500 or 409.
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(PaymentGateWayActivity.this, PaymentGateWayActivity.this.getString(R.string.server_erro), PaymentGateWayActivity.this.getString(R.string.server_error_msg), PaymentGateWayActivity.this, PaymentGateWayActivity.this, 5);
                            confirmationAlertRetry.show();
                        }
                    }
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> clientToken = new HashMap<>();
                    clientToken.put("client_id", "YOUR_CLIENT_ID");
                    // Volley calls this when it builds the request, so the access token read from
                    // preferences at send time is used, with client_id sent next to it.
                    clientToken.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                    return clientToken;
                }
            };
            // no retries for order creation
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(33000,
                    0,
                    0.0F));
            // Queued under the tag "getCreateFinalHit"; the 33000 ms timeout set just above
            // applies to its single attempt.
            requestQueue.addToRequestQueue(jsonArrayRequest, "getCreateFinalHit");
        }
    }


    /**
     * Receives the user's choice from the retry dialogs that hitPreviewOrder creates with type
     * 5.
     */
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {

    }
}
