/*
 * Android registration fragment that collects name, email and mobile number, plus a password
 * unless it was opened with "from" equal to "1". onCreateView finds the views, reads the arguments
 * into from and typePickupDelivery, and sets the screen mode from them. Next validates every
 * field, then either posts a guest registration at once or starts SignupSecond for the full
 * sign-up. onActivityResult handles what SignupSecond returns under request code 1001. Failed
 * requests open ConfirmationAlertRetry dialogs tagged 1 or 2, and onConfirmationCompleteRetry uses
 * that tag to resend the full or guest registration.
 */
package quarelor.gd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.appkudos.customershogunkings.R;

import java.util.HashMap;
import java.util.Map;

import quarelor.common.AlertMessage;
import quarelor.common.AppConstants;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.mymenucustomerelcharo.SignupSecond;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

/**
 * Implements the retry-dialog callback so each ConfirmationAlertRetry built with Signup.this
 * reports its button press back here.
 */
public class Signup extends Fragment implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    TextInputEditText et_contact_number, et_full_name, et_email, et_password;

    TextInputLayout full_name_layout, email_layout, mobile_layout, password_layout;
    Button btnNext;
    private ImageView imgClose;


    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private ProgressDialogSecond progressDialogSecond;


    private int year = 0, month = 0, day = 0;

    /**
     * The defaults apply when the fragment has no arguments: from "" gives the password-protected
     * full sign-up, and type "0" never selects the guest path.
     */
    private String from = "",typePickupDelivery="0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // checkFromWhere runs last because it needs the views from findViewByID, the preference
        // helper from init and the mode from getExtras. The text watchers and click listeners also
        // need the views to be found first.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        init();
        findViewByID(view);
        getExtras();
        addTextChange();
        addClick();
        checkFromWhere();
        return view;
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(getActivity());
        progressDialogSecond = new ProgressDialogSecond();
    }

    private void getExtras() {

        // With no arguments both fields keep their defaults, so the screen stays in
        // full-registration mode.
        if (getArguments() != null) {

            from = getArguments().getString("from");
            try {
                typePickupDelivery=getArguments().getString("type");
            }catch (Exception e){
                typePickupDelivery="0";
            }
        }

    }

    private void checkFromWhere() {

        // When from is "1" the password is hidden, and checkForNull skips the password rules to
        // match. The button label only changes to submit when addClick's guest condition also
        // holds, so the label tells the user a request goes out directly.
        if (from.equals("1")) {
            et_password.setVisibility(View.GONE);
            password_layout.setVisibility(View.GONE);

            // Example: a stored "r_orderDeliveryOption" of "2" gives the submit label. A stored
            // "1" with a type argument of "2" also gives submit. Any other pair keeps the label
            // from the layout.
            if (Integer.parseInt(sharedPreferenceHelper.getSharedValue("r_orderDeliveryOption")) == 2 && from.equals("1")) {
                btnNext.setText(getString(R.string.submit));
            } else if (Integer.parseInt(typePickupDelivery)==2 && from.equals("1")) {
                btnNext.setText(getString(R.string.submit));
            }

        }
    }

    private void findViewByID(View view) {
        et_contact_number = (TextInputEditText) view.findViewById(R.id.et_contact_number);
        et_full_name = (TextInputEditText) view.findViewById(R.id.et_full_name);
        et_email = (TextInputEditText) view.findViewById(R.id.et_email);
        et_password = (TextInputEditText) view.findViewById(R.id.et_password);


        full_name_layout = (TextInputLayout) view.findViewById(R.id.full_name_layout);
        email_layout = (TextInputLayout) view.findViewById(R.id.email_layout);
        mobile_layout = (TextInputLayout) view.findViewById(R.id.mobile_layout);
        password_layout = (TextInputLayout) view.findViewById(R.id.password_layout);


        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        btnNext = (Button) view.findViewById(R.id.btnNext);
    }

    private void addTextChange() {

        // Each watcher clears the error on its own layout after any edit. A message set by
        // checkForNull therefore goes away as soon as the user changes that field.
        et_contact_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobile_layout.setError(null);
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
                password_layout.setError(null);
            }
        });

        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email_layout.setError(null);
            }
        });

        et_full_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                full_name_layout.setError(null);
            }
        });

        // Close finishes the host activity without setting a result.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    private void addClick() {

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Integer.parseInt throws NumberFormatException when the stored option or the type
                // is not numeric. The catch then only prints the stack trace, and nothing is sent
                // or started.
                try {
                    if (checkForNull()) {
                        // Both guest branches need from "1" and a value of 2, taken either from
                        // preferences or from the type argument. Any other case goes to
                        // SignupSecond.
                        if (Integer.parseInt(sharedPreferenceHelper.getSharedValue("r_orderDeliveryOption")) == 2 && from.equals("1")) {
                            hitRegisterUserAsGuest();
                        } else if (Integer.parseInt(typePickupDelivery)==2 && from.equals("1")) {
                            hitRegisterUserAsGuest();
                        } else {
                            startRegister();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void startRegister() {

        // The trimmed field values and from are passed to SignupSecond. Request code 1001 is the
        // one onActivityResult matches.
        Intent intent = new Intent(getActivity(), SignupSecond.class);
        intent.putExtra("name", getText(et_full_name));
        intent.putExtra("email", getText(et_email));
        intent.putExtra("mobile", getText(et_contact_number));
        intent.putExtra("password", getText(et_password));
        intent.putExtra("from", from);
        startActivityForResult(intent, 1001);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes from SignupSecond: 1001 is success, so the form is cleared and confirmed.
        // 1002 means the email is already registered. 1235 carries a result for the caller.
        if (requestCode == 1001 && resultCode == 1001) {

            et_contact_number.setText("");
            et_password.setText("");
            et_email.setText("");
            et_full_name.setText("");

            new AlertMessage(getActivity(), getString(R.string.registration), getString(R.string.registration_successfully), this).show();

        } else if (requestCode == 1001 && resultCode == 1002) {
            email_layout.setError(getString(R.string.email_already_register));
            new AlertMessage(getActivity(), getString(R.string.registration), getString(R.string.email_already_register_msg), this).show();
        } else if (resultCode == 1235 && requestCode == 1001) {
            // The returned Intent, including extras such as "gci", is forwarded unchanged to
            // whoever started the host activity.
            getActivity().setResult(1235, data);
            getActivity().finish();
        }
    }

    private boolean checkForNull() {
        // Every check runs instead of stopping at the first failure, so all invalid fields show
        // errors together. A later check on the same layout replaces the earlier message.
        boolean check = true;

        if (getText(et_full_name).length() == 0) {
            full_name_layout.setError(getString(R.string.full_name_required));
            check = false;
        }
        if (getText(et_email).length() == 0) {
            email_layout.setError(getString(R.string.email_required));
            check = false;

        }
        CommonUtils commonUtils = new CommonUtils();
        boolean isValidEmail = commonUtils.isValidEmail(getText(et_email));
        if (!isValidEmail) {
            email_layout.setError(getString(R.string.email_invalid));
            check = false;
        }
        // Example: an empty mobile first sets mobile_required. Its length of 0 also fails the
        // check below, so mobile_invalid is what the user sees.
        if (getText(et_contact_number).length() == 0) {
            mobile_layout.setError(getString(R.string.mobile_required));
            check = false;
        }
        // The trimmed text must be exactly 10 characters. "98765 43210" is 11 because inner spaces
        // count, so it fails.
        if (getText(et_contact_number).length() != 10) {
            mobile_layout.setError(getString(R.string.mobile_invalid));
            check = false;
        }

        // Password rules apply only outside from "1". An empty password sets password_required and
        // then, being shorter than 6, password_length, so the length message is shown.
        if (!from.equals("1")) {
            if (getText(et_password).length() == 0) {
                password_layout.setError(getString(R.string.password_required));
                check = false;
            }

            // Accepted range is 6 to 20 characters inclusive: "abcdef" passes, while "abcde" or a
            // 21-character value fails.
            if (getText(et_password).length() < 6 || getText(et_password).length() > 20) {
                password_layout.setError(getString(R.string.password_length));
                check = false;
            }
        }

        return check;
    }

    private String getText(TextInputEditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
     * Shown just before a request is queued and hidden in both the success and error listeners, so
     * one dialog covers each request.
     */
    private void showProgress() {
        progressDialogSecond.showDialogCircle(getActivity());
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    /**
     * Posts the full registration directly. In this file it is reached only through the retry
     * callback with code 1. It shares its structure with hitRegisterUserAsGuest, which differs in
     * payload keys, success handling and retry code.
     */
    private void hitRegisterUser() {
        new CommonUtils().hideKeyboard(getActivity());
        // The network check runs before the payload is built. When offline only an alert is shown,
        // with no progress dialog and no request.
        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            new AlertMessage(getActivity(), getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("userName", getText(et_full_name));
            object.put("mobile", getText(et_contact_number));
            object.put("eMail", getText(et_email));
            object.put("password", getText(et_password));
            // confirmPassword repeats the single password field because this screen has no
            // separate confirmation input.
            object.put("confirmPassword", getText(et_password));
            object.put("birthDate", "");
            object.put("address", "");
            object.put("countryId", AppConstants.countryID);
            // Fields this screen does not collect are sent as 0 or as empty strings.
            object.put("stateId", 0);
            object.put("cityId", 0);
            object.put("zipCode", "");
            object.put("restaurantGuid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
            object.put("restaurantId", "0");
            // the payload carries the password, so it is not logged
            Log.e("send ", " send data noraml");
        } catch (Exception e) {

        }
        showProgress();
        String url = "https://webapi.example/api/accounts/register";
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, url, object, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                try {
                    // On success the host activity finishes with result 1001. hideProgress still
                    // runs afterwards to dismiss the dialog.
                    getActivity().setResult(1001);
                    getActivity().finish();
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
                // Timeouts get a retry dialog with code 1, so accepting it resends this full
                // registration.
                if (error instanceof TimeoutError) {
                    //timeout error
                    new ConfirmationAlertRetry(getActivity(), getString(R.string.internet_slow), getString(R.string.internet_slow_msg), Signup.this, Signup.this, 1).show();
                } else {
                    NetworkResponse networkResponse = error.networkResponse;
                    // A 401 body is parsed as JSON for its "message" and shown in a plain alert
                    // with no retry. The "login" preference is saved as "false". A body that fails
                    // to parse falls back to the generic server-error retry dialog.
                    if (networkResponse != null && networkResponse.statusCode == 401) {
                        try {
                            JSONObject object = new JSONObject(new String(networkResponse.data));
                            new AlertMessage(getActivity(), getString(R.string.error), object.getString("message"), Signup.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), Signup.this, Signup.this, 1).show();
                        }
                    } else if (networkResponse != null && networkResponse.statusCode == 500) {
                        try {
                            // For 500 the server's own "message" is shown, but the dialog still
                            // offers a retry. An unparseable body gives the generic text.
                            JSONObject object = new JSONObject(new String(networkResponse.data));
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.error), object.getString("message"), Signup.this, Signup.this, 1).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), Signup.this, Signup.this, 1).show();
                        }
                    } else if (networkResponse != null && networkResponse.statusCode == 409) {
                        try {
                            getActivity().setResult(1002);
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), Signup.this, Signup.this, 1).show();
                        }
                    } else {
                        new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), Signup.this, Signup.this, 1).show();
                    }


                }

            }
        }) {
            // Each request carries only the client_id header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client_id", "YOUR_CLIENT_ID");
                return map;
            }
        };

        // Volley's DefaultRetryPolicy arguments are a 33000 ms timeout, 0 retries and a 0 backoff
        // multiplier. The request is tried once, and a slow server surfaces as the TimeoutError
        // branch above.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000,
                0,
                0));
        // The request is queued under the "signupSecond" tag on the shared queue instance.
        requestQueue.addToRequestQueue(customJsonRequest, "signupSecond");
    }

    /**
     * Guest registration follows the same flow as hitRegisterUser, but it uses guest-prefixed keys
     * and sends no password. Its retry dialogs use code 2.
     */
    private void hitRegisterUserAsGuest() {
        new CommonUtils().hideKeyboard(getActivity());
        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            new AlertMessage(getActivity(), getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("guestuserName", getText(et_full_name));
            object.put("guestMobile", getText(et_contact_number));
            object.put("guestEmail", getText(et_email));
            object.put("birthDate", "");
            object.put("guestaddress", "");
            object.put("guestCountryId", AppConstants.countryID);
            // Here state and city are sent as empty strings, while the full registration sends 0
            // for them.
            object.put("gueststateId", "");
            object.put("guestcityId", "");
            object.put("guestzipCode", "");
            object.put("restaurantGuid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
            object.put("restaurantId", "0");
            Log.e("send ", " send data guest" + object.toString());
        } catch (Exception e) {

        }
        showProgress();
        String url = "https://webapi.example/api/accounts/registerasguest";
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, url, object, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                try {

                    // The raw response body is returned as the "gci" extra with result 1235. This
                    // is the same code onActivityResult forwards when it comes back through
                    // SignupSecond.
                    Intent intent = new Intent();
                    intent.putExtra("gci", response);
                    getActivity().setResult(1235, intent);
                    getActivity().finish();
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
                // Timeout retry dialogs here use code 2, so accepting one resends the guest
                // request.
                if (error instanceof TimeoutError) {
                    //timeout error
                    new ConfirmationAlertRetry(getActivity(), getString(R.string.internet_slow), getString(R.string.internet_slow_msg), Signup.this, Signup.this, 2).show();
                } else {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null && networkResponse.statusCode == 401) {
                        try {
                            JSONObject object = new JSONObject(new String(networkResponse.data));
                            new AlertMessage(getActivity(), getString(R.string.error), object.getString("message"), Signup.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), Signup.this, Signup.this, 2).show();
                        }
                    } else if (networkResponse != null && networkResponse.statusCode == 500) {
                        try {
                            JSONObject object = new JSONObject(new String(networkResponse.data));
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.error), object.getString("message"), Signup.this, Signup.this, 2).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), Signup.this, Signup.this, 2).show();
                        }
                    } else if (networkResponse != null && networkResponse.statusCode == 409) {
                        try {
                            getActivity().setResult(1002);
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), Signup.this, Signup.this, 2).show();
                        }
                    } else {
                        new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), Signup.this, Signup.this, 2).show();
                    }


                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("client_id", "YOUR_CLIENT_ID");
                return map;
            }
        };

        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000,
                0,
                0));
        requestQueue.addToRequestQueue(customJsonRequest, "signupSecond");
    }

    @Override
    public void onConfirmationCompleteRetry(int buttonPress, int requestCode) {
        // Only buttonPress 1 resends anything. Code 1 repeats the full registration and code 2 the
        // guest one. Any other press or code leaves the form as it is.
        if (buttonPress == 1 && requestCode == 1) {
            hitRegisterUser();
        } else if (requestCode == 2 && buttonPress == 1) {
            hitRegisterUserAsGuest();
        }
    }
}
