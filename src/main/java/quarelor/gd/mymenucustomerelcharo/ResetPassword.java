/*
 * Lets the user finish a password reset by entering a verification code and a new password twice;
 * the email and a token arrive as intent extras. onCreate must find the views before it attaches
 * the text watchers and click handlers, and it reads the extras last. Submit runs checkForNull,
 * which marks every failing field in one pass, and then hitPasswordRest posts the reset request.
 * On success the screen returns result code 1002 and closes. Error dialogs use request code 1, and
 * choosing retry in onConfirmationCompleteRetry sends the request again with the fields' current
 * contents.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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

public class ResetPassword extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry{


    /**
     * Each input field pairs, in the same order, with a layout below that shows its validation
     * error.
     */
    TextInputEditText et_code, et_password, et_confirmPassword;
    TextInputLayout code_layout, passwod_layout, confirmPasswod_layout;
    ImageView imgClose;
    Button btnSubmit;
    private ProgressDialogSecond progressDialogSecond;
    /**
     * Set from the "email" and "token" extras and sent unchanged in every reset request, retries
     * included.
     */
    String emailAddress = "";
    String token = "";
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        init();
        // Views must be found before addTextChange and addClick, because both attach listeners to
        // them.
        findViewByID();
        addTextChange();
        addClick();
        // The extras are read before any click can be handled, so submit always has the email and
        // the token.
        getBundleData();
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();

    }

    private void getBundleData() {
        // Needs an extras bundle whose "token" string has at least two characters, because the
        // trimming below indexes into it. For example, an 8-character token keeps indices 1 to 6,
        // which is 6 characters.
        Bundle b = getIntent().getExtras();
        emailAddress = b.getString("email");
        token =  b.getString( "token");
        // drop the first and last character of the received token
        token =  token.substring(1,token.length()-1);
    }

    private void findViewByID() {

        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        et_confirmPassword = findViewById(R.id.et_confirmPassword);


        code_layout = findViewById(R.id.code_layout);
        passwod_layout = findViewById(R.id.passwod_layout);
        confirmPasswod_layout = findViewById(R.id.confirmPasswod_layout);
        btnSubmit = findViewById(R.id.btnSubmit);
        imgClose = findViewById(R.id.imgClose);

    }

    private void addTextChange() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing a field clears only its own layout's error, so errors on the other
                // fields stay visible.
                code_layout.setError(null);
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                passwod_layout.setError(null);
            }
        });
        et_confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPasswod_layout.setError(null);
            }
        });
    }

    private void addClick() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every check passes; otherwise the errors set by
                // checkForNull stay on screen.
                if(checkForNull()) {
                    hitPasswordRest();
                }
            }
        });
    }

    /**
     * Runs every check instead of stopping at the first failure, so all problems are flagged at
     * once. A later check can overwrite an earlier message on the same layout. For example, with
     * password "abc" and an empty confirmation, the required message is set and then replaced by
     * the mismatch message, because "abc" differs from "".
     */
    private boolean checkForNull() {
        boolean valid = true;
        if (getText(et_code).length() == 0) {
            code_layout.setError(getString(R.string.code_requird));
            valid = false;
        }

        if (getText(et_password).length() == 0) {
            passwod_layout.setError(getString(R.string.password_required));
            valid = false;
        }

        if (getText(et_confirmPassword).length() == 0) {
            confirmPasswod_layout.setError(getString(R.string.confrim_password_required));
            valid = false;
        }
        // Compares trimmed text, so "abc " and "abc" count as matching.
        if (!getText(et_password).equals(getText(et_confirmPassword))) {
            confirmPasswod_layout.setError(getString(R.string.password_match));
            valid = false;
        }

        return valid;
    }

    /**
     * Because of the trimming, a field that holds only spaces has length 0 and fails the required
     * checks.
     */
    private String getText(TextInputEditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showProgress() {
        progressDialogSecond.showDialogCircle(this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    private void hitPasswordRest() {
        new CommonUtils().hideKeyboard(this);
        // With no connection, only the no-internet alert is shown and nothing is sent.
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
        } else {
            // The body holds the email, both password entries, the code, the trimmed token and
            // appUserType "2". The fields are read again on every call, so a retry picks up any
            // edits.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("email", emailAddress);
                jsonObject.put("password", getText(et_password));
                jsonObject.put("confirmPassword", getText(et_confirmPassword));
                jsonObject.put("verificationCode", getText(et_code));
                jsonObject.put("token", token);
                jsonObject.put("appUserType", "2");

            } catch (Exception e) {

            }
            showProgress();

            CustomJsonRequest jsonArrayRequest = new CustomJsonRequest(Request.Method.POST, "https://webapi.example/api/accounts/resetpassword", jsonObject, new Response.Listener<String>() {
                @Override
                public void onResponse(String jsonArray) {

                    Log.e("Res", "Res" + jsonArray);
                    try {
                        // 1002 is the result code the caller receives on success. hideProgress
                        // still runs after finish, because finish only schedules the screen to
                        // close.
                        setResult(1002);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "response Error " + error.getMessage());
                    hideProgress();

                    // Because the retry policy below allows no retries, a timeout arrives after
                    // one 33-second attempt and brings up the slow-internet retry dialog with
                    // request code 1.
                    if (error instanceof TimeoutError) {
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ResetPassword.this, ResetPassword.this.getString(R.string.internet_slow), ResetPassword.this.getString(R.string.internet_slow_msg), ResetPassword.this, ResetPassword.this, 1);
                        confirmationAlertRetry.show();
                    } else {
                        NetworkResponse networkResponse = error.networkResponse;
                        // For 401 the server's message is shown and the stored login flag is set
                        // to "false"; a body that cannot be parsed falls back to the generic
                        // server-error retry dialog.
                        if (networkResponse != null && networkResponse.statusCode == 401) {

                            try {
                                String resError = new String(networkResponse.data);
                                JSONObject object = new JSONObject(resError);

                                AlertMessage alertMessage = new AlertMessage(ResetPassword.this, ResetPassword.this.getString(R.string.error), object.getString("message"), ResetPassword.this);
                                alertMessage.show();
                                sharedPreferenceHelper.saveSharedValue("login", "false");


                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ResetPassword.this, ResetPassword.this.getString(R.string.server_erro), ResetPassword.this.getString(R.string.server_error_msg), ResetPassword.this, ResetPassword.this, 1);
                                confirmationAlertRetry.show();
                            }
                        } else if (networkResponse != null && networkResponse.statusCode == 500) {

                            // For 500 the body's message field becomes the retry dialog's text.
                            try {
                                String resError = new String(networkResponse.data);
                                JSONObject object = new JSONObject(resError);

                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ResetPassword.this, ResetPassword.this.getString(R.string.error), object.getString("message"), ResetPassword.this, ResetPassword.this, 1);
                                confirmationAlertRetry.show();


                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ResetPassword.this, ResetPassword.this.getString(R.string.server_erro), ResetPassword.this.getString(R.string.server_error_msg), ResetPassword.this, ResetPassword.this, 1);
                                confirmationAlertRetry.show();
                            }
                        } else if (networkResponse != null && networkResponse.statusCode == 409) {
                            // For 409 the text comes from the body's invalidCredentialsException
                            // key instead of message, and it is shown in a plain alert with no
                            // retry option. A body without that key makes getString throw, so the
                            // server-error retry dialog is shown instead.
                            try {
                                String resError = new String(networkResponse.data);
                                JSONObject object = new JSONObject(resError);

                                AlertMessage alertMessage = new AlertMessage(ResetPassword.this, ResetPassword.this.getString(R.string.error), object.getString("invalidCredentialsException"), ResetPassword.this);
                                alertMessage.show();


                            } catch (Exception e) {
                                e.printStackTrace();
                                ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ResetPassword.this, ResetPassword.this.getString(R.string.server_erro), ResetPassword.this.getString(R.string.server_error_msg), ResetPassword.this, ResetPassword.this, 1);
                                confirmationAlertRetry.show();
                            }
                        } else {
                            // Reached for errors that have no network response and for any status
                            // other than 401, 500 or 409.
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(ResetPassword.this, ResetPassword.this.getString(R.string.server_erro), ResetPassword.this.getString(R.string.server_error_msg), ResetPassword.this, ResetPassword.this, 1);
                            confirmationAlertRetry.show();
                        }
                    }
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Only the client_id header is sent. This request carries no bearer token,
                    // unlike the order request, which reads access_token.
                    Map<String, String> clientToken = new HashMap<>();
                    clientToken.put("client_id", "YOUR_CLIENT_ID");

                    return clientToken;
                }
            };
            // Sets a 33000 ms timeout, zero retries and a backoff multiplier of 0, so each submit
            // makes exactly one attempt.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(33000,
                    0,
                    0.0F));
            requestQueue.addToRequestQueue(jsonArrayRequest, "getEvent");
        }
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // Type 1 marks the dialogs raised by hitPasswordRest, and result 1 sends the request
        // again. It does so without running checkForNull again.
        if (result == 1) {
            if (type == 1) {
                hitPasswordRest();
            }
        }

    }
}
