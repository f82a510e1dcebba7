/*
 * Lets a user who forgot their password ask the account service either to start a password reset
 * or to resend the email verification code. Submit first validates the email field and the radio
 * choice, then POSTs email, option and user type through the shared Volley queue behind a modal
 * progress dialog. In reset mode, the reply body is used as a reset token and passed with the
 * email to ResetPassword for result code 1001. When that screen returns 1002, this one returns
 * 1002 too. In resend mode, a successful reply ends this screen with result 1001. Errors open
 * alerts or retry dialogs, and a confirmed retry resends the same request.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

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

public class ForgotPassword extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    TextInputEditText et_email;
    TextInputLayout email_layout;
    Button btnSubmit;
    RadioButton rdSendLink, rdRestPassword;
    ImageView imgClose;

    /**
     * Obtained in init, which must run before any request is queued or the progress dialog is
     * used.
     */
    private SingletonRequestQueue requestQueue;
    private ProgressDialogSecond progressDialogSecond;
    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fogot_password);
        // init and findViewByID must both finish before the listeners are attached, since they
        // read the views and the helper objects.
        init();
        findViewByID();
        addTextChange();
        addClick();

    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();
    }

    private void findViewByID() {
        et_email = findViewById(R.id.et_email);
        email_layout = findViewById(R.id.email_layout);
        rdRestPassword = findViewById(R.id.rdRestPassword);
        rdSendLink = findViewById(R.id.rdSendLink);
        btnSubmit = findViewById(R.id.btnSubmit);
        imgClose = findViewById(R.id.imgClose);
    }

    /**
     * Attaches listeners that clear validation errors as soon as the user edits the email or picks
     * an option.
     */
    private void addTextChange() {

        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error after every edit, so a message set by checkForNull goes away on
                // the first keystroke.
                email_layout.setError(null);
            }
        });

        rdSendLink.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // checkForNull always shows the option error on rdSendLink, so changing either
                // radio clears it there.
                rdSendLink.setError(null);
            }
        });

        rdRestPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clears the error on rdSendLink and not on this button, because the error for a
                // missing option is shown only on rdSendLink.
                rdSendLink.setError(null);
            }
        });
    }

    /**
     * The close icon finishes with no explicit result. Submit sends the request only when
     * validation passes.
     */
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
                // A false return means checkForNull has already shown the errors, so nothing is
                // sent.
                if (checkForNull()) {
                    hitGetOfferService();
                }

            }
        });
    }

    /**
     * Expects the raw response body to be the reset token. A blank or whitespace-only body is read
     * as an email that is not registered.
     */
    private void startRestPassword(String resetCode) {
        if (resetCode.trim().length() == 0) {
            AlertMessage alertMessage = new AlertMessage(this, getString(R.string.forgot_password),
                    getString(R.string.your_email_address_not_register), this);
            alertMessage.show();
        } else {
            // The email is trimmed by getText. Request code 1001 is matched in onActivityResult.
            Intent intent = new Intent(this, ResetPassword.class);
            intent.putExtra("email", getText(et_email));
            intent.putExtra("token", resetCode);
            startActivityForResult(intent, 1001);
        }

    }

    /**
     * Returns false right away for an empty email, without checking the radio choice. Otherwise
     * both checks run. For example, a valid email with no option chosen returns false and shows
     * the option error and a toast.
     */
    private boolean checkForNull() {

        if (et_email.getText().toString().trim().length() == 0) {
            email_layout.setError(getString(R.string.email_required));
            return false;
        }
        // both checks run so every invalid field shows its error
        boolean isValid = true;
        if (!new CommonUtils().isValidEmail(getText(et_email))) {
            // Calls Activity.getText(int), which returns a CharSequence resource, not the private
            // getText(TextInputEditText) helper below.
            email_layout.setError(getText(R.string.email_invalid));
            isValid = false;
        }
        if (!rdRestPassword.isChecked() && !rdSendLink.isChecked()) {
            rdSendLink.setError(getString(R.string.please_choose_any_of_one_help_option));
            Toast.makeText(this, getString(R.string.please_choose_any_of_one_help_option), Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;

    }

    private String getText(TextInputEditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1002 result from ResetPassword is passed up. Any other result leaves this screen
        // open.
        if (requestCode == 1001 && resultCode == 1002) {
            setResult(1002);
            finish();
        }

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


    /**
     * Uses a modal dialog, unlike a view toggled in the layout, so it must be cancelled on every
     * reply path.
     */
    private void showProgress() {
        progressDialogSecond.showDialogCircle(this);

    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }


    /**
     * When offline, a plain alert is shown and the method returns before showing the progress
     * dialog.
     */
    private void hitGetOfferService() {
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            AlertMessage alertMessage = new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this);
            alertMessage.show();
            return;
        }

        showProgress();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The body has three fields: the trimmed email, an option type chosen by the radio,
            // and appUserType sent as the string "2".
            jsonObject.put("email", getText(et_email));

            // Any state other than reset checked sends ResendEmailVerificationCode. checkForNull
            // ensures one of the two is chosen.
            if (rdRestPassword.isChecked()) {
                jsonObject.put("forgotPasswordUserOptionsType", "ResetPassword");
            } else {
                jsonObject.put("forgotPasswordUserOptionsType", "ResendEmailVerificationCode");
            }
            jsonObject.put("appUserType", "2");
        } catch (Exception e) {

        }
        String url = "https://menuapi.example/api/accounts/forgotpassword";
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Res", "Res received");
                        try {
                            // The radio is read again at reply time, so its current state decides
                            // the branch, not its state when the request was sent.
                            if (rdRestPassword.isChecked()) {
                                startRestPassword(response);
                            } else {
                                // Result 1001 reports to the caller that a verification email was
                                // requested.
                                setResult(1001);
                                finish();
                            }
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
                // The timeout is 33 s with no automatic retry. Each retry dialog here uses type 1,
                // which onConfirmationCompleteRetry requires before resending.
                if (error instanceof TimeoutError) {
                    ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ForgotPassword.this, getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg), ForgotPassword.this, ForgotPassword.this, 1);
                    alertRetry.show();

                } else {
                    NetworkResponse response = error.networkResponse;
                    // 401, 500 and 409 replies are parsed for a "message" field. A body that is
                    // not JSON, or lacks that key, falls back to the generic server-error retry
                    // dialog.
                    if (response != null && response.statusCode == 401) {
                        try {
                            String json = new String(response.data);
                            JSONObject object = new JSONObject(json);
                            AlertMessage alertMessage = new AlertMessage(ForgotPassword.this, getString(R.string.error), object.getString("message"), ForgotPassword.this);
                            alertMessage.show();
                            // Stores "false" under "login" in shared preferences after the 401
                            // message is shown.
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ForgotPassword.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), ForgotPassword.this, ForgotPassword.this, 1);
                            alertRetry.show();
                        }
                    } else if (response != null && response.statusCode == 500) {
                        try {
                            String json = new String(response.data);
                            JSONObject object = new JSONObject(json);
                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ForgotPassword.this, getString(R.string.error),
                                    object.getString("message"), ForgotPassword.this, ForgotPassword.this, 1);
                            alertRetry.show();
                        } catch (Exception e) {
                            e.printStackTrace();

                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ForgotPassword.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), ForgotPassword.this, ForgotPassword.this, 1);
                            alertRetry.show();

                        }
                    } else if (response != null && response.statusCode == 409) {
                        // A 409 shows the server message in a plain alert with no retry option,
                        // leaving the user to change the input.
                        try {
                            String json = new String(response.data);
                            JSONObject object = new JSONObject(json);
                            AlertMessage alertMessage = new AlertMessage(ForgotPassword.this, getString(R.string.error),
                                    object.getString("message"), ForgotPassword.this);
                            alertMessage.show();
                        } catch (Exception e) {
                            e.printStackTrace();

                            ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ForgotPassword.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), ForgotPassword.this, ForgotPassword.this, 1);
                            alertRetry.show();

                        }
                    } else {
                        // Covers every other status and failures with no HTTP response at all.
                        ConfirmationAlertRetry alertRetry = new ConfirmationAlertRetry(ForgotPassword.this, getString(R.string.server_erro),
                                getString(R.string.server_error_msg), ForgotPassword.this, ForgotPassword.this, 1);
                        alertRetry.show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }
        };
        // 33000 ms timeout, 0 retries and 0.0 backoff multiplier, so Volley makes a single
        // attempt.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                33000,
                0,
                0.0F));

        // Tagged so the shared queue can find or cancel this request by name.
        requestQueue.addToRequestQueue(customJsonRequest, "getForgotPassword");
    }


    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // A retry is sent only when the user confirms (result 1) on a dialog created with type 1,
        // which all dialogs here use.
        if (result == 1) {
            if (type == 1) {
                hitGetOfferService();
            }
        }
    }
}
