/*
 * Collects the second page of sign-up details (birth date, address, state, city and zip code) and
 * posts them to one of two registration endpoints, together with the name, email, mobile and
 * password passed in the launching intent. onCreate runs its setup in a fixed order: views must be
 * bound before getBundleData and applyUtils, because applyUtils reads the `from` extra and changes
 * those views. State and city are picked in separate screens, and their ids come back through
 * onActivityResult into fields that are read later when the request body is built. The outcome is
 * returned to the caller as a result code and the activity finishes; failures open retry dialogs
 * whose callback sends the same request again.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import quarelor.common.AlertMessage;
import quarelor.common.AppConstants;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

/**
 * Implements ConfirmationInterfaceRetry so that the retry dialogs built in the error listeners can
 * call back into onConfirmationCompleteRetry with the tag they were created with.
 */
public class SignupSecond extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry{
    Button btnSubmit;
    ImageView imgClose;
    TextView txtTermAndCondi;
    TextInputEditText et_dob, et_address, et_state, et_city, et_zipCode;
    /**
     * Each layout pairs with the edit text of the same prefix. Validation errors are set on the
     * layout, and the TextWatchers in addTextChange clear them again.
     */
    TextInputLayout dob_layout, address_layout, state_layout, city_layout, zipcode_layout;
    /**
     * The last date chosen in the picker. month keeps DatePicker's zero-based value, so March is
     * stored as 2 before CommonUtils.formatDate turns it into display text.
     */
    private int year = 0, month = 0, day = 0;
    /**
     * Start as empty strings so that from.equals in applyUtils and on submit does not fail when
     * the intent carries no extras at all.
     */
    private String name = "", email = "", mobile = "", password = "", from = "";
    private ProgressDialogSecond progressDialogSecond;
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Called by the DatePickerDialog opened from et_dob. It is the only place the year, month and
     * day fields are written.
     */
    private DatePickerDialog.OnDateSetListener startDatePickerListener=new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Setting the text fires the dob TextWatcher, which clears any error left on
            // dob_layout.
            et_dob.setText(new CommonUtils().formatDate(year, month, day));

        }
    }; // startDatePickerListener Listener ends

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_second);
        // init and findViewByID must come first, since applyUtils, addTextChange and addClick all
        // touch the bound views and the helpers created here.
        init();
        findViewByID();
        getBundleData();
        applyUtils();
        addTextChange();
        addClick();
    }

    private void init() {
        // One shared queue instance; both registration requests are added to it under the same
        // tag.
        this.requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressDialogSecond = new ProgressDialogSecond();
    }

    /**
     * Copies the first sign-up page's values. If the intent has no extras, every field keeps its
     * empty default and `from` selects the full registration path.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("name");
            email = extras.getString("email");
            mobile = extras.getString("mobile");
            password = extras.getString("password");
            from = extras.getString("from");
        }
    }

    private void findViewByID() {
        et_dob = (TextInputEditText) findViewById(R.id.et_dob);
        et_address = (TextInputEditText) findViewById(R.id.et_address);
        et_state = (TextInputEditText) findViewById(R.id.et_state);
        et_city = (TextInputEditText) findViewById(R.id.et_city);
        et_zipCode = (TextInputEditText) findViewById(R.id.et_zipCode);


        dob_layout = (TextInputLayout) findViewById(R.id.dob_layout);
        address_layout = (TextInputLayout) findViewById(R.id.address_layout);
        state_layout = (TextInputLayout) findViewById(R.id.state_layout);
        city_layout = (TextInputLayout) findViewById(R.id.city_layout);
        zipcode_layout = (TextInputLayout) findViewById(R.id.zipcode_layout);
        txtTermAndCondi = (TextView) findViewById(R.id.txtTermAndCondi);

        // City stays hidden until a state is picked, because CityActivity needs the chosen
        // stateId.
        hideCity();

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        imgClose = (ImageView) findViewById(R.id.imgClose);

    }

    private void applyUtils() {

        // A `from` of "1" selects the guest flow: birth date is hidden here, and on submit the
        // guest endpoint is called. In that case birthDate is still sent, holding whatever et_dob
        // contains, normally empty text.
        if(from.equals("1")){
            dob_layout.setVisibility(View.GONE);
            et_dob.setVisibility(View.GONE);
        }else{
            dob_layout.setVisibility(View.VISIBLE);
            et_dob.setVisibility(View.VISIBLE);
        }


        // The LengthFilter only caps typing; checkForNull also demands the exact length. For
        // example, with countryID "238" no more than 5 characters can be entered and 4 are
        // rejected. Other country ids get no filter and no length check.
        if (AppConstants.countryID.equals("238")) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(5);
            et_zipCode.setFilters(filterArray);
        } else if (AppConstants.countryID.equals("108")) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(6);
            et_zipCode.setFilters(filterArray);
        }
    }

    // manage city
    String stateName = "";
    /**
     * Names and ids returned by StateActivity and CityActivity. The ids stay empty until a pick
     * succeeds and are sent as-is in the request body.
     */
    String stateId = "";
    String cityName = "";
    String cityId = "";

    private void hideCity() {
        city_layout.setVisibility(View.GONE);
        et_city.setVisibility(View.GONE);
    }

    private void showCity() {
        // Blanks the city text whenever a new state is chosen, so a city from the previous state
        // is not shown. cityId itself is left untouched here.
        et_city.setText("");
        city_layout.setVisibility(View.VISIBLE);
        et_city.setVisibility(View.VISIBLE);
    }

    /**
     * Every watcher only clears its layout's error in afterTextChanged. Programmatic setText
     * calls, such as those from the pickers or the post-success clearing, also fire them.
     */
    private void addTextChange() {
        et_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dob_layout.setError(null);
            }
        });

        et_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                city_layout.setError(null);
            }
        });

        et_state.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                state_layout.setError(null);
            }
        });

        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                address_layout.setError(null);
            }
        });

        et_zipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                zipcode_layout.setError(null);
            }
        });

    }

    /**
     * Wires the close button, submit, and the pickers behind the read-only style fields for birth
     * date, state and city.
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
                // Nothing is sent unless every check passes; `from` then picks the guest or the
                // full endpoint.
                if (checkForNull()) {

                    if(from.equals("1")){
                        hitRegisterUserAsGuest();
                    }else{
                        hitRegisterUser();
                    }

                }
            }
        });

        et_dob.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // These locals shadow the year, month and day fields, so the dialog always opens
                // on today rather than on the date picked before.
                final Calendar calendarStart = Calendar.getInstance();

                final int year = calendarStart.get(Calendar.YEAR);

                final int month = calendarStart.get(Calendar.MONTH);

                final int day = calendarStart.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog=new DatePickerDialog(SignupSecond.this, startDatePickerListener, year, month, day);

                // Caps selection at the current moment, so no future birth date can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(calendarStart.getTimeInMillis());

                datePickerDialog.show();

            }


        });


        et_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignupSecond.this, StateActivity.class);
                // Request code 2001 must match the check in onActivityResult, and StateActivity
                // must answer with result code 2001 too.
                startActivityForResult(intent, 2001);
            }
        });

        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignupSecond.this, CityActivity.class);
                // Passes the selected state's id under "id"; it is set before the city field
                // becomes visible.
                intent.putExtra("id", stateId);
                startActivityForResult(intent, 2002);
            }
        });

        txtTermAndCondi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openBrowser(SignupSecond.this,"https://www.vendor.example/toupp");
            }
        });


    }

    /**
     * Every check runs even after one fails, so all missing fields show their errors at once. The
     * birth date is not checked. Example: an empty state and a 4-digit zip with countryID "108"
     * give both the state-required and zip-invalid errors, and the method returns false.
     */
    private boolean checkForNull() {
        boolean isNotNull = true;

        if (getText(et_address).length() == 0) {
            address_layout.setError(getString(R.string.address_required));
            isNotNull = false;
        }
        if (getText(et_state).length() == 0) {
            state_layout.setError(getString(R.string.state_required));
            isNotNull = false;
        }
        if (getText(et_city).length() == 0) {
            city_layout.setError(getString(R.string.city_required));
            isNotNull = false;
        }

        if (getText(et_zipCode).length() == 0) {
            zipcode_layout.setError(getString(R.string.zip_code_required));
            isNotNull = false;
        } else {
            if (AppConstants.countryID.equals("238")) {
                if (getText(et_zipCode).length() != 5) {
                    zipcode_layout.setError(getString(R.string.zip_code_invalid));
                    isNotNull = false;
                }
            } else if (AppConstants.countryID.equals("108")) {
                if (getText(et_zipCode).length() != 6) {
                    zipcode_layout.setError(getString(R.string.zip_code_invalid));
                    isNotNull = false;
                }
            }
        }

        // Returns the accumulated flag: true only if no check above set an error.
        if (isNotNull) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Trims first, so a field holding only spaces counts as empty, and the trimmed value is also
     * what gets sent to the server.
     */
    private String getText(TextInputEditText et) {
        return et.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and the result code must match. A picker closed without choosing,
        // for example with the back button, returns a different result code and leaves earlier
        // picks in place.
        if (requestCode == 2001 && resultCode == 2001) {
            Bundle extras = data.getExtras();
            stateName = extras.getString("name");
            stateId = extras.getString("id");
            // After the state text is set, showCity reveals an empty city field for a pick within
            // this state.
            et_state.setText(stateName);
            //city layout should show
            showCity();

        } else if (requestCode == 2002 && resultCode == 2002) {
            Bundle extras = data.getExtras();
            cityName = extras.getString("name");
            cityId = extras.getString("id");
            et_city.setText(cityName);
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
        requestQueue.cancelPendingRequests("signupSecond");
    }

    private void showProgress() {
        progressDialogSecond.showDialogCircle(this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    /**
     * Full registration: hides the keyboard, stops early with an alert when offline, builds the
     * JSON body from the intent values and the fields, shows progress, then queues a POST whose
     * listeners hide progress and route the outcome.
     */
    private void hitRegisterUser() {
        new CommonUtils().hideKeyboard(this);
        // When offline, no progress dialog is shown and nothing is queued.
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        String url = "https://api.vendor.example/api/accounts/register";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userName", name);
            jsonObject.put("mobile", mobile);
            jsonObject.put("eMail", email);
            jsonObject.put("password", password);
            // Only one password value is carried over from the first page, so it is sent as both
            // password and its confirmation.
            jsonObject.put("confirmPassword", password);
            jsonObject.put("birthDate", getText(et_dob));
            jsonObject.put("address", getText(et_address));
            jsonObject.put("countryId", AppConstants.countryID);
            jsonObject.put("stateId", stateId);
            jsonObject.put("cityId", cityId);
            jsonObject.put("zipCode", getText(et_zipCode));
            // The restaurant guid comes from shared preferences, while restaurantId is always sent
            // as "0".
            jsonObject.put("restaurantGuid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
            jsonObject.put("restaurantId", "0");
        } catch (Exception ignored) {
        }
        // Shown before queueing; each branch of both listeners hides it again.
        showProgress();
        CustomJsonRequest customObjectRequest = new CustomJsonRequest(Request.Method.POST, url, jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                try {

                    // The response body is not parsed; any success returns result code 1001 to the
                    // caller before the activity finishes.
                    setResult(1001);
                    et_address.setText("");
                    et_city.setText("");
                    et_dob.setText("");
                    et_state.setText("");
                    et_zipCode.setText("");
                    finish();

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                // With zero retries in the policy below, a single 33-second timeout lands here and
                // the user is offered a manual retry tagged 1.
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), SignupSecond.this, SignupSecond.this, 1).show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    // For 401 the server's "message" is shown in a plain alert, with no retry, and
                    // the stored "login" flag is set to "false".
                    if (response != null && response.statusCode == 401) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            new AlertMessage(SignupSecond.this, getString(R.string.error), jsonObject1.getString("message"), SignupSecond.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.server_erro), getString(R.string.server_error_msg), SignupSecond.this, SignupSecond.this, 1).show();
                        }
                    } else if (response != null && response.statusCode == 500) {
                        // For 500 the server's "message" is shown with a retry option. If the body
                        // is not JSON or lacks "message", the generic server error is shown
                        // instead.
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.error), jsonObject1.getString("message"), SignupSecond.this, SignupSecond.this, 1).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.server_erro), getString(R.string.server_error_msg), SignupSecond.this, SignupSecond.this, 1).show();
                        }

                    }
                    else if (response != null && response.statusCode == 409) {
                        try {
                            // HTTP 409 Conflict returns result code 1002 and finishes without
                            // showing any message.
                            setResult(1002);
                            finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.server_erro), getString(R.string.server_error_msg), SignupSecond.this, SignupSecond.this, 1).show();
                        }

                    } else {
                        // Covers every other status and errors with no networkResponse at all,
                        // such as connection failures.
                        new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.server_erro), getString(R.string.server_error_msg), SignupSecond.this, SignupSecond.this, 1).show();
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                // Sent on every registration request alongside the JSON body.
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }

        };
        // 33-second socket timeout, no automatic retries, and a backoff multiplier of 0, which has
        // no effect when there are no retries.
        customObjectRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0.0f));
        // Tagged with the same string as the guest request.
        requestQueue.addToRequestQueue(customObjectRequest, "signupSecond");
    }


    /**
     * Guest registration: the same flow as hitRegisterUser, but with no password fields, keys with
     * a "guest" prefix, its own success result, and retry dialogs tagged 2.
     */
    private void hitRegisterUserAsGuest() {
        new CommonUtils().hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        String url = "https://api.vendor.example/api/accounts/registerasguest";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("guestuserName", name);
            jsonObject.put("guestMobile", mobile);
            jsonObject.put("guestEmail", email);
            jsonObject.put("birthDate", getText(et_dob));
            jsonObject.put("guestaddress", getText(et_address));
            jsonObject.put("guestCountryId", AppConstants.countryID);
            jsonObject.put("gueststateId", stateId);
            jsonObject.put("guestcityId", cityId);
            jsonObject.put("guestzipCode", getText(et_zipCode));
            jsonObject.put("restaurantGuid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
            jsonObject.put("restaurantId", "0");

        } catch (Exception ignored) {
        }
        showProgress();
        CustomJsonRequest customObjectRequest = new CustomJsonRequest(Request.Method.POST, url, jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res", "Res" + response);
                try {

                    // The raw response string is passed back unparsed under "gci", together with
                    // result code 1235.
                    Intent intent = new Intent();
                    intent.putExtra("gci", response);
                    setResult(1235, intent);
                    et_address.setText("");
                    et_city.setText("");
                    et_dob.setText("");
                    et_state.setText("");
                    et_zipCode.setText("");
                    finish();


                } catch (Exception ex) {
                    ex.printStackTrace();

                }
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                if (error instanceof TimeoutError) {
                    // Tag 2 makes onConfirmationCompleteRetry resend the guest request rather than
                    // the full one.
                    new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), SignupSecond.this, SignupSecond.this, 2).show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.statusCode == 401) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            new AlertMessage(SignupSecond.this, getString(R.string.error), jsonObject1.getString("message"), SignupSecond.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.server_erro), getString(R.string.server_error_msg), SignupSecond.this, SignupSecond.this, 2).show();
                        }
                    } else if (response != null && response.statusCode == 500) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(new String(response.data));
                            new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.error), jsonObject1.getString("message"), SignupSecond.this, SignupSecond.this, 2).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.server_erro), getString(R.string.server_error_msg), SignupSecond.this, SignupSecond.this, 2).show();
                        }

                    }
                    else if (response != null && response.statusCode == 409) {
                        try {
                            // A 409 here returns the same 1002 code as the full registration path,
                            // so the caller cannot tell the two flows apart by this code.
                            setResult(1002);
                            finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.server_erro), getString(R.string.server_error_msg), SignupSecond.this, SignupSecond.this, 2).show();
                        }

                    } else {
                        new ConfirmationAlertRetry(SignupSecond.this, getString(R.string.server_erro), getString(R.string.server_error_msg), SignupSecond.this, SignupSecond.this, 2).show();
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }

        };
        customObjectRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0.0f));
        requestQueue.addToRequestQueue(customObjectRequest, "signupSecond");
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        if (result == 1 && type == 1) {
            hitRegisterUser();
        } else if (type == 2 && result == 1) {
            hitRegisterUserAsGuest();
        }
    }
}
