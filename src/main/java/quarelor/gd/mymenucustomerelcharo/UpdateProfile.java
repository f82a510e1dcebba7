/*
 * Lets a customer view and edit the name, mobile number and birth date of their profile. On
 * creation the screen binds its views and listeners, then posts to the profile endpoint; the reply
 * is cached field by field in shared preferences and copied into the three inputs. Tapping the
 * submit control validates the inputs and posts a JSON body that mixes the edited fields with the
 * address, state, city, zip and email last cached in those preferences. Each failure opens a retry
 * dialog whose type code routes the user's answer through onConfirmationCompleteRetry back to the
 * request that failed.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

/**
 * Implements the retry callback so that every dialog this screen opens reports its answer back to
 * the same activity.
 */
public class UpdateProfile extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    private SingletonRequestQueue requestQueue;
    private EditText edtUserName, edtMobileNumber, edtDOB;
    private TextInputLayout username_layout, mobile_layout, dob_layout;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private ProgressDialogSecond progressDialogSecond;
    private TextView btnChangePass;
    /**
     * Written only by the date picker listener, with a zero-based month; the update request reads
     * the birth date from the text field instead.
     */
    private int year = 0, month = 0, day = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        sharedPreferenceHelper = new SharedPreferenceHelper(UpdateProfile.this);
        requestQueue = SingletonRequestQueue.getInstance();
        progressDialogSecond = new ProgressDialogSecond();
        setToolbar();
        findViewByIds();
        addTextChangeList();
        setOnClick();
        // Runs last because its response writes into the edit texts, which must already be bound
        // by findViewByIds.
        hitUserProfile();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        updateToolbarText(getString(R.string.update_profile));
    }

    private void updateToolbarText(String title) {
        getSupportActionBar().setTitle(title);
    }

    private void findViewByIds() {
        edtUserName = findViewById(R.id.edtUserName);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtDOB = findViewById(R.id.edtDOB);

        username_layout = findViewById(R.id.username_layout);
        mobile_layout = findViewById(R.id.mobile_layout);
        dob_layout = findViewById(R.id.dob_layout);

        // Acts as the submit control for the profile update; see setOnClick.
        btnChangePass = (TextView) findViewById(R.id.btnChangePass);
    }

    private void showProgress() {
        progressDialogSecond.showDialogCircle(UpdateProfile.this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    private void setOnClick() {
        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    if (validation()) {
                        // Reached only when the name is non-empty and the trimmed mobile number
                        // has exactly ten characters.
                        hitUpdateProfile();
                    }
                }
            }
        });
    }

    /**
     * Each watcher clears its field's error on the first edit, so a message set by validation
     * disappears as soon as the user starts correcting it.
     */
    private void addTextChangeList() {
        edtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                username_layout.setError(null);
            }
        });

        edtMobileNumber.addTextChangedListener(new TextWatcher() {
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

        edtDOB.addTextChangedListener(new TextWatcher() {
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


        edtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar on each tap seeds the picker with the current day; these locals
                // shadow the year, month and day fields.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // No date after today can be picked.
                DatePickerDialog start_dpd = new DatePickerDialog(UpdateProfile.this, startDatePickerListener, year, month, day);
                start_dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                start_dpd.show();
            }
        });

    }

    private DatePickerDialog.OnDateSetListener startDatePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, so picking March stores 2, and formatDate receives
            // the same zero-based value.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            edtDOB.setText(CommonUtils.formatDate(year, month, day));
        }
    };

    /**
     * Checks run in order and stop at the first failure, so at most one error is shown per tap.
     */
    private boolean validation() {
        if (getText(edtUserName).length() == 0) {
            username_layout.setError(getText(R.string.user_name_required));
            return false;
        } else if (getText(edtMobileNumber).length() == 0) {
            mobile_layout.setError(getText(R.string.mobile_required));
            return false;
        } else if (getText(edtMobileNumber).length() != 10) {
            mobile_layout.setError(getText(R.string.mobile_invalid));
            return false;
        } else {
            return true;
        }
    }

    private String getText(EditText editText) {
        return editText.getText().toString().trim();
    }


    public void hitUserProfile() {

        // When offline, the dialog carries type 1, so a positive answer calls this method again.
        if (!new CommonUtils().isNetworkConnected(UpdateProfile.this)) {
            new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this, this, 1).show();
            return;
        }

        // The progress circle is hidden in both the success and the error listener.
        showProgress();

        Log.e("send Detail", " url " + "https://webapi.example/api/customer/profile");
        // A POST with no body; the user is identified only by the headers below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://webapi.example/api/customer/profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        hideProgress();
                        parseData(response);
                        // Hands the caller a result code once the profile has been loaded.
                        setResult(1001);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgress();
                        // Timeouts get a retry dialog of type 1; a 401 shows the server's message
                        // with type 101, which closes the screen; any other error gets a generic
                        // retry dialog.
                        if (volleyError instanceof TimeoutError) {
                            new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), UpdateProfile.this, UpdateProfile.this, 1).show();
                        } else if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            try {
                                NetworkResponse networkResponse = volleyError.networkResponse;
                                Log.e("Data", "Data" + new String(networkResponse.data));
                                // If the 401 body is not JSON or lacks "message", the catch shows
                                // the generic type 1 dialog, and the login flag stays unchanged
                                // because its save comes after this line.
                                JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                                new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.error), jsonObject.getString("message"), UpdateProfile.this, UpdateProfile.this, 101).show();
                                // Marks the stored session as logged out after an authorization
                                // failure.
                                sharedPreferenceHelper.saveSharedValue("login", "false");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.server_erro), getString(R.string.server_error_msg), UpdateProfile.this, UpdateProfile.this, 1).show();
                            }
                        } else {
                            new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.server_erro), getString(R.string.server_error_msg), UpdateProfile.this, UpdateProfile.this, 1).show();
                        }
                    }
                }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read each time headers are built, so a retry sends whatever token
                // is stored at that moment.
                headers.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }
        };

        // A 33000 ms timeout with zero retries and no backoff means one attempt; when it expires
        // Volley reports a TimeoutError, handled above.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0f));

        requestQueue.addToRequestQueue(stringRequest, "getUserProfile");

    }


    /**
     * getString throws if a key is missing, and the catch swallows it; keys saved before the
     * failure stay saved and later steps are skipped, so a reply without "zipCode" caches address
     * through cityId but leaves all three inputs unfilled.
     */
    private void parseData(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            sharedPreferenceHelper.saveSharedValue("address", jsonObject.getString("address"));
            sharedPreferenceHelper.saveSharedValue("email", jsonObject.getString("email"));
            sharedPreferenceHelper.saveSharedValue("userName", jsonObject.getString("userName"));
            sharedPreferenceHelper.saveSharedValue("birthDate", jsonObject.getString("birthDate"));
            sharedPreferenceHelper.saveSharedValue("mobile", jsonObject.getString("mobile"));

            sharedPreferenceHelper.saveSharedValue("stateId", jsonObject.getString("stateId"));
            sharedPreferenceHelper.saveSharedValue("cityId", jsonObject.getString("cityId"));
            sharedPreferenceHelper.saveSharedValue("zipCode", jsonObject.getString("zipCode"));

            edtUserName.setText(jsonObject.getString("userName"));
            edtMobileNumber.setText(jsonObject.getString("mobile"));
            // A value such as "1990-05-21T00:00:00" becomes "1990-05-21"; a JSON null reads as the
            // four-letter text "null" and is skipped, leaving the field unchanged, and a value
            // without "T" is kept whole.
            if (jsonObject.getString("birthDate").length() > 6) {
                // Keep only the date part of the timestamp.
                edtDOB.setText(jsonObject.getString("birthDate").split("T")[0]);
            }
            // Called after setText so the cursor sits at the end of the loaded name rather than at
            // its start.
            setCursorAtEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setCursorAtEnd() {
        try {
            // Uses the trimmed length, which never exceeds the real length, so with trailing
            // spaces the cursor lands before them; any exception is ignored.
            int pos = edtUserName.getText().toString().trim().length();
            edtUserName.setSelection(pos);
        } catch (Exception e) {

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // Dialogs from the fetch path pass 1 and dialogs from the update path pass 2. The 401
        // dialogs pass 101 and 102 instead. A type of 101 or 102 closes the screen whatever the
        // result is.
        if (result == 1 && type == 1) {
            // Type 1 comes from the fetch path, so retrying repeats the fetch.
            hitUserProfile();
        } else if (type == 101 || type == 102) {
            finish();
        } else if (result == 1 && type == 2) {
            // Type 2 comes from the update path, so retrying resends the current inputs.
            hitUpdateProfile();
        }
    }


    /**
     * Sends the edited profile; it is called from the submit tap after validation and from a type
     * 2 retry.
     */
    public void hitUpdateProfile() {

        if (!new CommonUtils().isNetworkConnected(UpdateProfile.this)) {
            // Type 2 makes a positive answer on this dialog call hitUpdateProfile again.
            new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), this, this, 2).show();
            return;
        }

        showProgress();


        JSONObject jsonObjectUpdateProfile = null;
        try {
            jsonObjectUpdateProfile = new JSONObject();
            // These five fields are not editable here, so they are sent as last cached in
            // preferences, normally by parseData.
            jsonObjectUpdateProfile.put("address", sharedPreferenceHelper.getSharedValue("address"));
            jsonObjectUpdateProfile.put("stateId", sharedPreferenceHelper.getSharedValue("stateId"));
            jsonObjectUpdateProfile.put("cityId", sharedPreferenceHelper.getSharedValue("cityId"));
            jsonObjectUpdateProfile.put("zipCode", sharedPreferenceHelper.getSharedValue("zipCode"));
            jsonObjectUpdateProfile.put("email", sharedPreferenceHelper.getSharedValue("email"));

            jsonObjectUpdateProfile.put("mobile", getText(edtMobileNumber));
            // Sends the field text as shown: either the date part trimmed from the server value or
            // the output of CommonUtils.formatDate after a pick.
            jsonObjectUpdateProfile.put("birthDate", getText(edtDOB));
            jsonObjectUpdateProfile.put("userName", getText(edtUserName));

            Log.e("Json", "Json ob" + jsonObjectUpdateProfile);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("send Detail", " url " + "https://webapi.example/api/customer/updateprofile");
        CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(Request.Method.POST, "https://webapi.example/api/customer/updateprofile", jsonObjectUpdateProfile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        hideProgress();

                        // Caches the values just sent, so preference readers see them without
                        // another fetch, before returning a result code and closing.
                        sharedPreferenceHelper.saveSharedValue("mobile", getText(edtMobileNumber));
                        sharedPreferenceHelper.saveSharedValue("userName", getText(edtUserName));
                        sharedPreferenceHelper.saveSharedValue("birthDate", getText(edtDOB));

                        setResult(1006);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgress();
                        if (volleyError instanceof TimeoutError) {
                            // Timeouts here use type 2, so retrying resends the update instead of
                            // refetching.
                            new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), UpdateProfile.this, UpdateProfile.this, 2).show();
                        } else if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            try {
                                NetworkResponse networkResponse = volleyError.networkResponse;
                                Log.e("Data", "Data" + new String(networkResponse.data));
                                JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                                // Type 102 closes the screen whatever the user answers.
                                new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.error), jsonObject.getString("message"), UpdateProfile.this, UpdateProfile.this, 102).show();
                                sharedPreferenceHelper.saveSharedValue("login", "false");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A 401 body that cannot be read falls back to a generic type 2
                                // dialog, and the login flag is left as it was.
                                new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.server_erro), getString(R.string.server_error_msg), UpdateProfile.this, UpdateProfile.this, 2).show();
                            }
                        } else {
                            new ConfirmationAlertRetry(UpdateProfile.this, getString(R.string.server_erro), getString(R.string.server_error_msg), UpdateProfile.this, UpdateProfile.this, 2).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }
        };

        // Same single-attempt policy as the fetch: a 33000 ms timeout and no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0f));

        // Tagged separately from the fetch request with its own string.
        requestQueue.addToRequestQueue(jsonObjectRequest, "updateUserProfile");
    }


}
