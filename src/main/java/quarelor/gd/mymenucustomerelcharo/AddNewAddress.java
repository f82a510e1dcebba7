/*
 * Shows a form for a new address, validates it, and posts it as JSON through a shared Volley
 * queue. State and city are chosen in separate picker screens launched for result. Their names
 * fill the text fields, while their ids are kept in fields for the request body. The city field
 * stays hidden until a state has been picked, and every later state pick clears it, so a city is
 * always chosen after its state. A successful post sets result code 1002 and closes the screen;
 * failures show dialogs whose retry callback builds and sends the request again.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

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
import quarelor.common.AppConstants;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

/**
 * Implements the retry-dialog interface so each ConfirmationAlertRetry created here, with this
 * activity as its listener, can call back into onConfirmationCompleteRetry.
 */
public class AddNewAddress extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    /**
     * Each layout wraps the matching edit text and is where validation errors are shown; editing a
     * watched field clears its layout's error.
     */
    TextInputLayout addressTitle_layout, address_layout, state_layout, city_layout, zipcode_layout;
    TextInputEditText et_address, et_state, et_city, et_zipCode, et_address_title;
    Button btnSubmit;
    RadioButton rdOffice, rdOthers;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private ProgressDialogSecond progressDialogSecond;
    /**
     * Filled by onActivityResult from the pickers and empty until a pick is made; the ids, not the
     * visible text, are sent as StateId and CityId.
     */
    String stateName = "", stateId = "", cityName = "", cityId = "";
    /**
     * Obtained once in init and used by hitGetOfferService to queue the post.
     */
    private SingletonRequestQueue requestQueue;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Order matters: init creates the helpers used by requests, and findViewByID must bind the
        // views before addTextChange and addClick attach listeners to them, or those calls would
        // hit null fields.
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
        et_address = findViewById(R.id.et_address);
        et_state = findViewById(R.id.et_state);
        et_city = findViewById(R.id.et_city);
        et_zipCode = findViewById(R.id.et_zipCode);
        et_address_title = findViewById(R.id.et_address_title);

        address_layout = findViewById(R.id.address_layout);
        state_layout = findViewById(R.id.state_layout);
        city_layout = findViewById(R.id.city_layout);
        zipcode_layout = findViewById(R.id.zipcode_layout);
        addressTitle_layout = findViewById(R.id.addressTitle_layout);

        rdOffice = findViewById(R.id.rdOffice);
        rdOthers = findViewById(R.id.rdFriend);

        // Runs before addClick attaches the radio listeners, so this default selection triggers no
        // visibility change here.
        rdOffice.setChecked(true);

        // The city field is unusable until a state id exists, because CityActivity is given
        // stateId when it is opened.
        hideCity();
        btnSubmit = findViewById(R.id.btnSubmit);

       // Zip code length depends on the selected country
       if (AppConstants.countryID.equals("238")) {
          // For country id "238" the field accepts at most 5 characters and for "108" at most 6;
          // any other id leaves the length unlimited, matching the exact-length checks in
          // checkForNull.
          InputFilter[] filArray = new InputFilter[1];
          filArray[0] = new InputFilter.LengthFilter(5);
          et_zipCode.setFilters(filArray);
       } else if (AppConstants.countryID.equals("108")) {
          InputFilter[] filArray = new InputFilter[1];
          filArray[0] = new InputFilter.LengthFilter(6);
          et_zipCode.setFilters(filArray);
       }


    }

    /**
     * Both the wrapping layout and the field are hidden, so neither takes space in the form.
     */
    private void hideCity() {
        city_layout.setVisibility(View.GONE);
        et_city.setVisibility(View.GONE);
    }

    private void showCity() {
        // Clearing the text forces a new city pick after every state change; the old cityId stays
        // in its field, but validation fails on the empty city text until CityActivity returns a
        // fresh one.
        et_city.setText("");
        city_layout.setVisibility(View.VISIBLE);
        et_city.setVisibility(View.VISIBLE);
    }

    /**
     * Each watcher only clears its layout's error on any edit, so an error shown by checkForNull
     * disappears as soon as the user changes that field.
     */
    private void addTextChange() {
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

    private void addClick() {
        // The title field is needed only for the "others" choice; for the office choice the
        // request uses a fixed string instead.
        rdOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rdOthers.isChecked()) {
                    addressTitle_layout.setVisibility(View.VISIBLE);
                } else {
                    addressTitle_layout.setVisibility(View.GONE);
                }
            }
        });

        rdOffice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both listeners read rdOthers rather than their own isChecked argument, so
                // whichever button fires, visibility follows the same rule.
                if (rdOthers.isChecked()) {
                    addressTitle_layout.setVisibility(View.VISIBLE);
                } else {
                    addressTitle_layout.setVisibility(View.GONE);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every field passes; otherwise the errors set by
                // checkForNull stay visible.
                boolean check = checkForNull();
                if (check) {
                    hitGetOfferService();
                }
            }
        });

        et_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AddNewAddress.this, StateActivity.class);
                // The picker must return result code 2001 as well for onActivityResult to accept
                // the pick.
                startActivityForResult(in, 2001);
            }
        });

        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AddNewAddress.this, CityActivity.class);
                // Passes the picked state's id to the city picker; the city field is only visible
                // after a state pick has set it.
                in.putExtra("id", stateId);
                startActivityForResult(in, 2002);
            }
        });

    }


    /**
     * Runs every check rather than stopping at the first failure, so all missing fields get their
     * error at once; result turns false on any failure and is returned at the end.
     */
    private boolean checkForNull() {
        boolean result = true;

        if (rdOthers.isChecked()) {
            if (getText(et_address_title).length() == 0) {
                addressTitle_layout.setError(getString(R.string.address_title_required));
                addressTitle_layout.setVisibility(View.VISIBLE);
                result = false;
            }

            // A title equal to R.string.home_master_address ignoring case is rejected; because
            // getText trims, a value differing only by letter case or surrounding spaces is
            // refused too.
            if (getText(et_address_title).equalsIgnoreCase(getString(R.string.home_master_address))) {
                addressTitle_layout.setError(getString(R.string.address_title_could_not_be_home));
                result = false;
            }
        }

        if (getText(et_address).length() == 0) {
            address_layout.setError(getString(R.string.address_required));
            result = false;
        }
        if (getText(et_state).length() == 0) {
            state_layout.setError(getString(R.string.state_required));
            result = false;
        }
        if (getText(et_city).length() == 0) {
            city_layout.setError(getString(R.string.city_required));
            result = false;
        }
        if (getText(et_zipCode).length() == 0) {
            zipcode_layout.setError(getString(R.string.zip_code_required));
            result = false;
        } else  {
           // A non-empty zip code must have exactly the length the input filter allows for the
           // country: with id "238", "1234" (4 chars) fails while "12345" passes. Other country
           // ids skip the length check.
           if (AppConstants.countryID.equals("238")) {
              if (getText(et_zipCode).length() != 5) {
                 zipcode_layout.setError(getString(R.string.zip_code_invalid));
                 // Returning early loses no error messages, because the zip code is the last check
                 // and every earlier field has already been marked.
                 return false;
              }
           } else if (AppConstants.countryID.equals("108")) {
              if (getText(et_zipCode).length() != 6) {
                 zipcode_layout.setError(getString(R.string.zip_code_invalid));
                 return false;
              }
           }
        }

        return result;
    }

    /**
     * Trimming means a field holding only spaces counts as empty, so "   " fails the required
     * checks and is never sent.
     */
    private String getText(TextInputEditText et) {
        return et.getText().toString().trim();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request and result code pair is handled; a picker returning any other
        // code leaves the fields unchanged. This branch reads data's extras directly, so it needs
        // a non-null data carrying name and id.
        if (requestCode == 2001 && resultCode == 2001) {
            Bundle b = data.getExtras();
            this.stateName = b.getString("name");
            this.stateId = b.getString("id");
            et_state.setText(stateName);
            // Showing the city field also clears it, so each new state voids any earlier city
            // choice.
            showCity();
        } else if (requestCode == 2002 && resultCode == 2002) {
            Bundle b = data.getExtras();
            this.cityName = b.getString("name");
            this.cityId = b.getString("id");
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
    }

    /**
     * Both helpers share the single ProgressDialogSecond created in init, so every path after
     * showProgress must reach hideProgress.
     */
    private void showProgress(){
        progressDialogSecond.showDialogCircle(AddNewAddress.this);
    }

    private void hideProgress(){
        progressDialogSecond.cancelCircleProgress();
    }

    /**
     * Checks connectivity first and shows a plain alert without queuing when offline; otherwise
     * builds the JSON body, shows progress and posts it. It is also the retry target, so each call
     * rebuilds the body from the current field values.
     */
    private void hitGetOfferService() {
        CommonUtils commonUtils = new CommonUtils();
        commonUtils.hideKeyboard(this);
        if (!new CommonUtils().isNetworkConnected(this)) {
            new AlertMessage(this, getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body), AddNewAddress.this).show();
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Office addresses get the fixed R.string.office_address title, so only the "others"
            // choice sends user-typed text.
            if (rdOthers.isChecked()) {
                jsonObject.put("AddressTitle",getText(et_address_title));
            } else {
                jsonObject.put("AddressTitle",getString(R.string.office_address));
            }

            jsonObject.put("Address",getText(et_address));
            jsonObject.put("CountryId",AppConstants.countryID);
            // These come from onActivityResult, not from the text shown in the state and city
            // fields.
            jsonObject.put("StateId",stateId);
            jsonObject.put("CityId",cityId);
            jsonObject.put("ZipCode",getText(et_zipCode));

        } catch (Exception e) {
        }

        // Shown only after the offline check, so the early return above never leaves a dialog
        // open.
        showProgress();

        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, "https://webapi.example/api/customer/addnewaddress",
            jsonObject,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res","Res" + response);
                try {
                    // Result code 1002 is returned to the calling activity; the fields are cleared
                    // before finish closes the screen.
                    setResult(1002);
                    et_address.setText("");
                    et_city.setText("");
                    et_state.setText("");
                    et_zipCode.setText("");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgress();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();
                // A timeout offers a retry dialog; with zero retries in the policy below, a
                // request that gets no reply within 33 seconds ends here after a single attempt.
                if(error instanceof TimeoutError){
                    new ConfirmationAlertRetry(AddNewAddress.this,
                            getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg),
                            AddNewAddress.this,
                            AddNewAddress.this,1).show();
                } else {
                    NetworkResponse response = error.networkResponse;
                    // For 401, 500 and 409 the body is parsed as JSON and its "message" string is
                    // shown; if parsing or the key lookup fails, the generic server error with
                    // retry is shown instead. A null networkResponse falls through to the final
                    // else.
                    if (response != null&&response.statusCode == 401) {
                        JSONObject res = null;
                        try {
                            res = new JSONObject(new String(response.data));

                            new AlertMessage(AddNewAddress.this,getString(R.string.error),
                                    res.getString("message"),
                                    AddNewAddress.this).show();

                            // After an authorization failure the stored login flag is set to
                            // "false"; unlike the other errors, a 401 shows a plain alert with no
                            // retry.
                            sharedPreferenceHelper.saveSharedValue("login", "false");

                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(AddNewAddress.this,
                                    getString(R.string.server_erro),
                                    getString(R.string.server_error_msg),
                                    AddNewAddress.this,
                                    AddNewAddress.this,1).show();
                        }
                    } else if (response != null&&response.statusCode == 500) {
                        // A 500 shows the server's message but still offers a retry through the
                        // confirmation dialog, as does a 409 below.
                        JSONObject res = null;
                        try {
                            res = new JSONObject(new String(response.data));

                            new ConfirmationAlertRetry(AddNewAddress.this,
                                    getString(R.string.error),
                                    res.getString("message"),
                                    AddNewAddress.this,
                                    AddNewAddress.this,1).show();


                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(AddNewAddress.this,
                                    getString(R.string.server_erro),
                                    getString(R.string.server_error_msg),
                                    AddNewAddress.this,
                                    AddNewAddress.this,1).show();
                        }
                    } else if (response != null&&response.statusCode == 409) {
                        JSONObject res = null;
                        try {
                            res = new JSONObject(new String(response.data));

                            new ConfirmationAlertRetry(AddNewAddress.this,
                                    getString(R.string.error),
                                    res.getString("message"),
                                    AddNewAddress.this,
                                    AddNewAddress.this,1).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(AddNewAddress.this,
                                    getString(R.string.server_erro),
                                    getString(R.string.server_error_msg),
                                    AddNewAddress.this,
                                    AddNewAddress.this,1).show();
                        }
                    } else {
                        // Any other status, or no response at all, shows the generic server error
                        // with a retry.
                        new ConfirmationAlertRetry(AddNewAddress.this,
                                getString(R.string.server_erro),
                                getString(R.string.server_error_msg),
                                AddNewAddress.this,
                                AddNewAddress.this,1).show();
                    }
                }



            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley sends the request, so the access token is read
                // from shared preferences at that moment, including on retries.
                Map<String, String> headers = new HashMap<>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                headers.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                return headers;
            }
        };
        // 33000 ms timeout, 0 retries and a 0.0 backoff multiplier: Volley makes one attempt and
        // reports a TimeoutError if no reply arrives within 33 seconds.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                33000,
                0,
                0.0F));
        // Added to the queue obtained in init; the listeners above run once Volley delivers a
        // response or an error.
        requestQueue.addToRequestQueue(customJsonRequest, "getEvent");
    }

    @Override
    public void onConfirmationCompleteRetry(int result,int type) {
        // Only the pair result 1 and type 1 resends the address; any other pair does nothing.
        if (result == 1 && type == 1) {
            hitGetOfferService();
        }
    }

    public void showPopup(Context context, View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.inflate(R.menu.address_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id=item.getItemId();
                return false;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up button, enabled in onCreate, closes the form without sending
            // anything.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
