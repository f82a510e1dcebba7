/*
 * Shows the order's item count and total, offers only the payment options whose flags arrive in
 * the launching Intent, and either posts a cash-on-delivery order to the orders API or hands off
 * to PaymentBrowser for an online payment. onCreate wires the views, reads the extras, then fills
 * the screen and the click handlers from those fields. The JSON string kept in response supplies
 * the batchNo for both paths. A successful COD post and a browser result of 1006 both close this
 * screen with result 3333, while 1007 shows a failure alert. Request failures open retry dialogs
 * of type 5 that call back into onConfirmationCompleteRetry.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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

/**
 * Implements the retry callback so that ConfirmationAlertRetry dialogs built with this activity as
 * listener can resubmit the order.
 */
public class PaymentActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    private Toolbar toolbar;
    private TextView txtItemAndPay, txtTitleCod, txtPayCash, txtTitleOnline;
    private LinearLayout layCashOnDelivery, laySquare, layPayPal;
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private TextView txtSquarPay, txtPayPayPal;
    /**
     * Order context from the caller, forwarded to PaymentBrowser; getBundleData replaces these
     * empty defaults with null for any string key that is missing from the extras.
     */
    public String id = "", name = "", guid = "", address = "", date = "", timing = "", userSelectedAddressTitle = "";
    private boolean isGuestUser;
    /**
     * Visibility flags for the three payment layouts, also forwarded to PaymentBrowser.
     */
    private boolean isCash, isSquareUp, isPayPal, isTip, isCustomTip;
    /**
     * response is the JSON string from the previous step; its batchNo field identifies the order
     * in the COD body, in the saved batch_no value and in the browser URL.
     */
    private String numberOfItem = "", totalPay = "", currency = "", response = "";
    private ProgressDialogSecond progressDialogSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // setToolbar must run before findViewByIdS, because txtItemAndPay is looked up inside the
        // toolbar.
        setToolbar();
        findViewByIdS();
        init();
        // Extras are read before setOnClick and setInitData, since both read the fields it fills.
        getBundleData();
        new CommonUtils().hideKeyboard(this);
        setOnClick();
        setInitData();
    }

    private void setOnClick() {
        txtPayCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash on delivery needs no browser step: the order body is built from the stored
                // fields and posted straight to the server.
                hitPreviewOrder(setParseDataCOD());
            }
        });

        txtPayPayPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the browser step with method type "2", which PaymentBrowser maps to its
                // second base URL; request code 1006 routes the outcome back to onActivityResult.
                Intent myIntent = new Intent(PaymentActivity.this, PaymentBrowser.class);
                myIntent.putExtra("paymentMethodType", "2");
                myIntent.putExtra("response", response);
                myIntent.putExtra("id", id);
                myIntent.putExtra("name", name);
                myIntent.putExtra("guid", guid);
                myIntent.putExtra("address", address);
                myIntent.putExtra("date", date);
                myIntent.putExtra("timing", timing);
                myIntent.putExtra("userSelectedAddressTitle", userSelectedAddressTitle);
                myIntent.putExtra("isCash", isCash);
                myIntent.putExtra("isSquareUp", isSquareUp);
                myIntent.putExtra("isPayPal", isPayPal);
                myIntent.putExtra("isTip", isTip);
                myIntent.putExtra("isCustomTip", isCustomTip);
                myIntent.putExtra("isGuestUser", isGuestUser);
                startActivityForResult(myIntent, 1006);
            }
        });

        txtSquarPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the other online button, except method type "1" selects the
                // first base URL in PaymentBrowser.
                Intent myIntent = new Intent(PaymentActivity.this, PaymentBrowser.class);
                myIntent.putExtra("paymentMethodType", "1");
                myIntent.putExtra("response", response);
                myIntent.putExtra("id", id);
                myIntent.putExtra("name", name);
                myIntent.putExtra("guid", guid);
                myIntent.putExtra("address", address);
                myIntent.putExtra("date", date);
                myIntent.putExtra("timing", timing);
                myIntent.putExtra("userSelectedAddressTitle", userSelectedAddressTitle);
                myIntent.putExtra("isCash", isCash);
                myIntent.putExtra("isSquareUp", isSquareUp);
                myIntent.putExtra("isPayPal", isPayPal);
                myIntent.putExtra("isTip", isTip);
                myIntent.putExtra("isCustomTip", isCustomTip);
                myIntent.putExtra("isGuestUser", isGuestUser);
                startActivityForResult(myIntent, 1006);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PaymentBrowser returns 1006 once a success URL loads; this screen then reports 3333 to
        // its own caller and closes, the same outcome as a successful COD post.
        if (requestCode == 1006 && resultCode == 1006) {
            setResult(3333);
            finish();
        } else if (requestCode == 1006 && resultCode == 1007) {
            // Result 1007 means a failure URL loaded; the screen stays open after the alert. Any
            // other code, such as the cancel result from leaving the browser with back, changes
            // nothing here.
            new AlertMessage(this, getString(R.string.transaction_failed), getString(R.string.sorry_your_transcation_failed), this).show();
        }
    }

    /**
     * Copies the launch extras into fields; with no extras at all, the empty-string and false
     * defaults stay. A missing string key gives null, which the item-and-total line would print as
     * the text "null".
     */
    private void getBundleData() {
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

    /**
     * Builds the createweborder body for cash on delivery: the batchNo from response, the total as
     * received, fixed COD markers with payment mode 1 and status Pending, and the schedule fields.
     * Any exception, such as response not being JSON or lacking batchNo, is caught and null is
     * returned.
     */
    private JSONObject setParseDataCOD() {
        JSONObject obj;
        try {
            JSONObject jsonObject = new JSONObject(response);
            obj = new JSONObject();
            obj.put("BatchNo", jsonObject.getString("batchNo"));
            obj.put("OrderTotalAmount", totalPay);
            obj.put("PaymentModeFkId", 1);            /*Payment mode 1 is for COD*/
            obj.put("Acknowledgement", "Success");
            obj.put("Token", "COD");
            obj.put("PayerId", "");
            obj.put("Build", "");
            obj.put("TransactionNo", "");
            obj.put("PaymentStatus", "Pending");
            obj.put("TimeStamp", new CommonUtils().getCurrentTimeStamp());
            // The literal text "null" counts as no date. Example: date "null" gives
            // IsScheduledOrder false, while any other string, even an empty one, gives true.
            if (date != null && !date.equals("null")) {
                obj.put("IsScheduledOrder", true);
            } else {
                obj.put("IsScheduledOrder", false);
            }

            // timing and date are sent as they are even for an unscheduled order; with org.json,
            // putting a null value leaves that key out of the body.
            obj.put("TimeSlotId", timing);
            obj.put("ScheduleOrderDate", date);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Set the initial layout data
     */
    private void setInitData() {
        // number of items and total amount
        txtItemAndPay.setText(numberOfItem + " Item, To Pay: " + currency + totalPay);
        // Each option layout is shown only when its flag is true, so if all three flags are false
        // no payment button is visible.
        if (isCash) {
            layCashOnDelivery.setVisibility(View.VISIBLE);
        } else {
            layCashOnDelivery.setVisibility(View.GONE);
        }

        if (isPayPal) {
            layPayPal.setVisibility(View.VISIBLE);
        } else {
            layPayPal.setVisibility(View.GONE);
        }

        // Squareup option
        if (isSquareUp) {
            laySquare.setVisibility(View.VISIBLE);
        } else {
            laySquare.setVisibility(View.GONE);
        }
    }

    /**
     * The title is set to null so the toolbar shows no title of its own beside txtItemAndPay.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarText(null);
    }

    /**
     * The request queue is a shared singleton; the one ProgressDialogSecond instance is what
     * showProgress and hideProgress open and cancel.
     */
    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setToolbarText(String string) {
        toolbar.setTitle(string);
    }

    private void findViewByIdS() {
        // Found through the toolbar rather than the activity, so the toolbar field must already be
        // set.
        txtItemAndPay = (TextView) toolbar.findViewById(R.id.txtItemAndPay);
        txtTitleCod = (TextView) findViewById(R.id.txtTitleCod);
        layCashOnDelivery = (LinearLayout) findViewById(R.id.layCashOnDelivery);
        txtPayCash = (TextView) findViewById(R.id.txtPayCash);
        txtTitleOnline = (TextView) findViewById(R.id.txtTitleOnline);
        laySquare = (LinearLayout) findViewById(R.id.laySquare);
        txtSquarPay = (TextView) findViewById(R.id.txtSquarPay);
        layPayPal = (LinearLayout) findViewById(R.id.layPayPal);
        txtPayPayPal = (TextView) findViewById(R.id.txtPayPayPal);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgress() {
        progressDialogSecond.showDialogCircle(PaymentActivity.this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    /**
     * Type 5 is the code every retry dialog in hitPreviewOrder is built with; result 1 resubmits a
     * freshly built COD body, and any other pair does nothing.
     */
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // retry the order after a failed request
        if (result == 1 && type == 5) {
            hitPreviewOrder(setParseDataCOD());
        }
    }

    private void callUserRewardPoint() {
        sharedPreferenceHelper.getSharedValue("login").equals("true");
    }

    /**
     * Posts the given JSON body with the stored bearer token and shows a progress dialog until
     * Volley answers; with no network it only shows an alert. On success it saves the batchNo
     * taken from the stored response field, the same value sent in the body, under batch_no and
     * closes with 3333. Each failure branch below hides the progress dialog first.
     */
    public void hitPreviewOrder(final JSONObject hashMap) {
        Log.e("send", "Send Json " + hashMap);
        new CommonUtils().hideKeyboard(this);
        if (new CommonUtils().isNetworkConnected(this)) {
            showProgress();
            CustomJsonRequest strOrderCreateName = new CustomJsonRequest(Request.Method.POST, "https://orders-api.example/api/orders/createweborder", hashMap,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Res", "Res" + PaymentActivity.this.response);
                            hideProgress();
                            try {
                                JSONObject jsonObject = new JSONObject(PaymentActivity.this.response);
                                // PaymentBrowser saves the same batch_no key after an online
                                // payment, so both payment paths leave it set.
                                sharedPreferenceHelper.saveSharedValue("batch_no", jsonObject.getString("batchNo"));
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
                    // A timeout offers a retry; because the retry policy allows no automatic
                    // resends, this dialog is what repeats the request.
                    if (error instanceof TimeoutError) {
                        ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(PaymentActivity.this, getString(R.string.internet_slow),
                                getString(R.string.internet_slow_msg), PaymentActivity.this, PaymentActivity.this, 5);
                        alertRetry.show();
                    } else {
                        NetworkResponse response = error.networkResponse;
                        // For 401 the server's message is shown and the login flag is set to
                        // false. If the body has no parsable message, the generic server-error
                        // retry dialog appears instead and the login flag is left unchanged.
                        if (response != null && response.statusCode == 401) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(new String(response.data));
                                AlertMessage alertMessage = new AlertMessage(PaymentActivity.this, getString(R.string.error), obj.getString("message"), PaymentActivity.this);
                                alertMessage.show();
                                sharedPreferenceHelper.saveSharedValue("login", "false");
                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(PaymentActivity.this, getString(R.string.server_erro),
                                        getString(R.string.server_error_msg), PaymentActivity.this, PaymentActivity.this, 5);
                                alertRetry.show();
                            }
                        } else if (response != null && response.statusCode == 500) {
                            // 500 and 409 are handled alike: the server's message appears in a
                            // retry dialog, falling back to the generic server-error text when the
                            // body has no parsable message.
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(new String(response.data));
                                ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(PaymentActivity.this, getString(R.string.error),
                                        obj.getString("message"), PaymentActivity.this, PaymentActivity.this, 5);
                                alertRetry.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(PaymentActivity.this, getString(R.string.server_erro),
                                        getString(R.string.server_error_msg), PaymentActivity.this, PaymentActivity.this, 5);
                                alertRetry.show();
                            }
                        } else if (response != null && response.statusCode == 409) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(new String(response.data));
                                ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(PaymentActivity.this, getString(R.string.error),
                                        obj.getString("message"), PaymentActivity.this, PaymentActivity.this, 5);
                                alertRetry.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(PaymentActivity.this, getString(R.string.server_erro),
                                        getString(R.string.server_error_msg), PaymentActivity.this, PaymentActivity.this, 5);
                                alertRetry.show();
                            }
                        } else {
                            // Any other status, or a failure with no network response at all, gets
                            // the generic server-error retry dialog.
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(PaymentActivity.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), PaymentActivity.this, PaymentActivity.this, 5);
                            alertRetry.show();
                        }
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are built when Volley sends the request, so the access_token
                    // currently saved in preferences is used.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("client_id", "YOUR_CLIENT_ID");
                    headers.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                    return headers;
                }
            };
            // 33000 ms timeout, zero retries and a zero backoff multiplier: the create-order POST
            // goes out once, so a slow server surfaces as a TimeoutError instead of an automatic
            // second submission.
            strOrderCreateName.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0));
            requestQueue.addToRequestQueue(strOrderCreateName, "getCreateFinalHit");
        } else {
            AlertMessage alertMessage = new AlertMessage(PaymentActivity.this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), PaymentActivity.this);
            alertMessage.show();
        }
    }
}
