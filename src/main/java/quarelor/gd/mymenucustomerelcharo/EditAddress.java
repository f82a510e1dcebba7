/*
 * Screen for editing one saved delivery address. onCreate runs a fixed chain: it reads the address
 * from the launching intent's extras into addressBean and fills the form from it. Tapping state or
 * city opens a picker activity whose result updates stateId/cityId and the matching field. Submit
 * validates the fields, then posts the address as JSON with the stored bearer token. A success
 * sets result 1002, and failures show alerts whose retry button sends the same request again
 * through onConfirmationCompleteRetry.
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

import quarelor.Model.AddressBean;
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
 * Implements ConfirmationInterfaceRetry so every retry dialog below can pass this activity as its
 * callback target.
 */
public class EditAddress extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {


    TextInputEditText et_address,et_state, et_city, et_zipCode, et_address_title;
    TextInputLayout address_layout, state_layout,city_layout, zipcode_layout, addressTitle_layout;
    TextView txtAddressTitle;
    RadioButton rdOffice, rdOthers;

    Button btnSubmit;


    private ProgressDialogSecond progressDialogSecond;
    private SingletonRequestQueue requestQueue;

    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Holds the address as received from the intent; its id decides whether the title controls are
     * shown and validated, and it is sent back as "id".
     */
    AddressBean addressBean = new AddressBean();

    /**
     * stateId and cityId are what the request sends, not the text fields; setInitData seeds them
     * from addressBean and onActivityResult replaces them with the picker's choice.
     */
    String stateName = "", stateId = "", cityName = "", cityId = "";


    /**
     * The call order matters: views must be found before setInitData writes to them, and
     * setInitData runs before addClick, so the radio check it sets fires no listener and it must
     * set the title visibility itself.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        toolBar();
        init();
        findViewByID();
        getBundleData();
        setInitData();
        addTextChange();
        addClick();
    }

    private void toolBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The home arrow added here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    /* Init All Object */
    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(EditAddress.this);
        progressDialogSecond = new ProgressDialogSecond();
    }

    /**
     * Binds all form views, makes the office radio the default choice and limits the zip field's
     * length according to AppConstants.countryID.
     */
    private void findViewByID() {

        et_address=(TextInputEditText) findViewById(R.id.et_address);

        et_state=(TextInputEditText)findViewById(R.id.et_state);
        et_city=(TextInputEditText)findViewById(R.id.et_city);
        et_zipCode=(TextInputEditText)findViewById(R.id.et_zipCode);
        et_address_title=(TextInputEditText)findViewById(R.id.et_address_title);

        address_layout=(TextInputLayout) findViewById(R.id.address_layout);
        state_layout=(TextInputLayout)findViewById(R.id.state_layout);
        city_layout=(TextInputLayout) findViewById(R.id.city_layout);
        zipcode_layout=(TextInputLayout) findViewById(R.id.zipcode_layout);
        addressTitle_layout=(TextInputLayout) findViewById(R.id.addressTitle_layout);

        txtAddressTitle=(TextView)findViewById(R.id.txtAddressTitle);

        rdOffice=(RadioButton) findViewById(R.id.rdOffice);
        // rdOthers is bound to the view with id rdFriend; every "others" check in this class reads
        // this button.
        rdOthers=(RadioButton) findViewById(R.id.rdFriend);

        rdOffice.setChecked(true);

        // With countryID "238" the zip field accepts at most 5 characters, and with "108" at most
        // 6; any other country keeps the field unlimited. checkForNull enforces the same exact
        // lengths at submit time.
        if (AppConstants.countryID.equals("238")){

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(5);
            et_zipCode.setFilters(filterArray);
        }
        else if (AppConstants.countryID.equals("108")){

            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(6);
            et_zipCode.setFilters(filterArray);
        }

        btnSubmit=(Button)findViewById(R.id.btnSubmit);


    }



    /**
     * Every extra is read as a String. id, cityId, countryId and stateId must be numeric strings,
     * because Integer.valueOf throws on null or non-numeric text. The activity also fails if the
     * intent has no extras at all.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();

        addressBean.setId(Integer.valueOf(bundle.getString("id")));
        addressBean.setCityId(Integer.valueOf(bundle.getString("cityId")));
        addressBean.setCountryID(Integer.valueOf(bundle.getString("countryId")));
        addressBean.setStateID(Integer.valueOf(bundle.getString("stateId")));
        addressBean.setAddress(bundle.getString("address"));
        addressBean.setTitle(bundle.getString("addressTitle"));
        addressBean.setCountryName(bundle.getString("country"));
        addressBean.setCityName(bundle.getString("city"));
        addressBean.setStateName(bundle.getString("state"));
        addressBean.setZipCode(bundle.getString("zipCode"));

    }

    /**
     * Shows the title controls only for a real address id. A title equal to the office_address
     * string (ignoring case and outer spaces) selects the office radio and hides the free-text
     * title. Any other title selects "others" and puts the title into the editable field.
     */
    private void setInitData() {

        // An id of -1 hides every title control. checkForNull then skips title validation, and
        // hitGetOfferService sends the title received in the extras unchanged.
        if (addressBean.getId() == -1){
            txtAddressTitle.setVisibility(View.GONE);
            rdOffice.setVisibility(View.GONE);
            rdOthers.setVisibility(View.GONE);
            addressTitle_layout.setVisibility(View.GONE);
            et_address_title.setVisibility(View.GONE);
        }else {
            if (addressBean.getTitle().trim().equalsIgnoreCase(getString(R.string.office_address))){
                rdOffice.setChecked(true);
                txtAddressTitle.setVisibility(View.VISIBLE);
                rdOffice.setVisibility(View.VISIBLE);
                rdOthers.setVisibility(View.VISIBLE);
                addressTitle_layout.setVisibility(View.GONE);
                et_address_title.setVisibility(View.GONE);

            }else {
                rdOthers.setChecked(true);
                et_address_title.setText(addressBean.getTitle());
                txtAddressTitle.setVisibility(View.VISIBLE);
                rdOffice.setVisibility(View.VISIBLE);
                rdOthers.setVisibility(View.VISIBLE);
                addressTitle_layout.setVisibility(View.VISIBLE);
                et_address_title.setVisibility(View.VISIBLE);
            }

        }
        et_address.setText(addressBean.getAddress());
        et_city.setText(addressBean.getCityName());
        et_state.setText(addressBean.getStateName());
        et_zipCode.setText(addressBean.getZipCode());

        // The ids are taken from the bean so that submitting without using a picker still sends
        // the original state and city.
        cityId=String.valueOf(addressBean.getCityId());
        stateId=String.valueOf(addressBean.getStateID());

        setCursonEnd();


    }

    /**
     * Moves the cursor to the end of the prefilled title and address. Any exception from
     * setSelection is swallowed so a bad index cannot stop the screen from opening.
     */
    private void setCursonEnd() {
        try {
            if (getText(et_address_title).length() > 0) {
                et_address_title.setSelection(getText(et_address_title).length());
            }
            et_address.setSelection(getText(et_address).length());

        } catch (Exception e) {

        }
    }

    /**
     * Hides the city field and its layout.
     */
    private void hideCity(){
        city_layout.setVisibility(View.GONE);
        et_city.setVisibility(View.GONE);

    }

    /**
     * Runs after a new state is picked. It empties both cityId and the city text, so a city from
     * the previous state is never sent, and checkForNull then demands a new city choice.
     */
    private void showCity(){
        cityId="";
        et_city.setText("");
        city_layout.setVisibility(View.VISIBLE);
        et_city.setVisibility(View.VISIBLE);

    }

    /**
     * Each watcher only clears its layout's error once the field changes. Errors set by
     * checkForNull therefore disappear as soon as the user edits the field, or a picker writes it
     * through setText.
     */
    private void addTextChange(){

        et_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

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
               public void afterTextChanged(Editable editable) {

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
               public void afterTextChanged(Editable editable) {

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
              public void afterTextChanged(Editable editable) {

                  zipcode_layout.setError(null);
              }
          });


    }

    private void addClick() {

        // Both radio listeners run the same check of rdOthers. Whichever button reports the
        // change, the free-text title is shown exactly when "others" is selected.
        rdOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (rdOthers.isChecked()){

                    addressTitle_layout.setVisibility(View.VISIBLE);
                    et_address_title.setVisibility(View.VISIBLE);

                }else {

                    addressTitle_layout.setVisibility(View.GONE);
                    et_address_title.setVisibility(View.GONE);

                }
            }
        });

        rdOffice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (rdOthers.isChecked()){

                    addressTitle_layout.setVisibility(View.VISIBLE);
                    et_address_title.setVisibility(View.VISIBLE);

                }else {

                    addressTitle_layout.setVisibility(View.GONE);
                    et_address_title.setVisibility(View.GONE);

                }
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request is sent only when every check passes; otherwise the failing fields
                // already show their errors.
                if (checkForNull()){
                    hitGetOfferService();
                }
            }
        });

        et_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(EditAddress.this, StateActivity.class);
                // Request code 2001; onActivityResult accepts the state only if StateActivity also
                // returns result code 2001.
                startActivityForResult(intent, 2001);
            }
        });

        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(EditAddress.this, CityActivity.class);
                 // Passes the currently selected state id so the city list can depend on it. After
                 // a state change this is the new id set by onActivityResult.
                 intent.putExtra("id", stateId);
                startActivityForResult(intent, 2002);
            }
        });

    }



    /**
     * Runs every check instead of stopping at the first failure, so all empty fields are flagged
     * together; all values are trimmed first. The zip length check is the exception: it returns
     * false at once, but only after the earlier checks have already set their errors.
     */
    private boolean checkForNull() {

        boolean isValid = true;
        if (addressBean.getId() != -1){

            // Title checks apply only to a real address with "others" selected. An empty title
            // fails, and so does a title equal to the home_master_address string, ignoring case.
            if (rdOthers.isChecked()){

                  if ( getText(et_address_title).length() == 0) {

                      addressTitle_layout.setError(getString(R.string.address_title_required));
                        addressTitle_layout.setVisibility(View.VISIBLE);
                        isValid = false;
                    }

                    if ( getText(et_address_title).equalsIgnoreCase(getString(R.string.home_master_address))) {

                        addressTitle_layout.setError(getString(R.string.address_title_could_not_be_home));
                        isValid = false;
                    }


            }
        }

        if ( getText(et_address).length() == 0) {

            address_layout.setError(getString(R.string.address_required));

            isValid = false;
        }

        if ( getText(et_state).length() == 0) {

            state_layout.setError(getString(R.string.state_required));

            isValid = false;
        }

        if ( getText(et_city).length() == 0) {

            city_layout.setError(getString(R.string.city_required));

            isValid = false;
        }


        // The zip field is only measured when it is non-empty. Example: with countryID "238",
        // "1234" has length 4, not 5, so it is marked invalid; " 12345 " trims to 5 characters and
        // passes.
        if ( getText(et_zipCode).length() == 0) {

            zipcode_layout.setError(getString(R.string.zip_code_required));

            isValid = false;
        }

        else {

                if (AppConstants.countryID.equals("238")){

                    if (getText(et_zipCode).length()!=5) {

                        zipcode_layout.setError(getString(R.string.zip_code_invalid));

                       return false;
                    }
                }
                else if (AppConstants.countryID.equals("108")){

                    if (getText(et_zipCode).length()!=6) {

                        zipcode_layout.setError(getString(R.string.zip_code_invalid));

                        return false;
                    }
                }

        }


        return isValid;
    }

    /**
     * Returns the field text with outer whitespace removed, which is the form used by every check
     * and by the request body.
     */
    private String getText(TextInputEditText editText) {
        return editText.getText().toString().trim();
    }



    /*Get  value from activity*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each picker must return a result code equal to its request code; any other result,
        // including a cancel, leaves the fields unchanged. data and its extras must not be null
        // when the codes match.
        if (requestCode==2001 && resultCode==2001){

            Bundle bundle = data.getExtras();
            stateName  = bundle.getString("name");
            stateId  = bundle.getString("id");

            et_state.setText(stateName);
            // A new state makes the chosen city stale, so showCity clears both cityId and the city
            // text.
            showCity();

        }
        else if (requestCode==2002 && resultCode==2002){

            Bundle bundle = data.getExtras();
            cityName  = bundle.getString("name");
            // Only cityId is sent with the request; cityName is used just for display.
            cityId  = bundle.getString("id");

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

    private void showProgress() {
        progressDialogSecond.showDialogCircle(EditAddress.this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    /**
     * Hides the keyboard, checks connectivity, builds the JSON body and queues a POST. Its
     * listeners close the progress dialog and report the outcome. The retry dialogs call this
     * method again, which rebuilds the body from the current form values.
     */
    private void hitGetOfferService() {

        new CommonUtils().hideKeyboard(EditAddress.this);

        // Without a connection only an alert is shown, and no progress dialog or request is
        // started.
        if (!new CommonUtils().isNetworkConnected(this)) {

            new AlertMessage(this, getString(R.string.no_internet_title), getString(R.string.no_internet_body), EditAddress.this).show();

            return;
        }

        JSONObject jsonBody = null;

        try {
            jsonBody = new JSONObject();

            // The title follows the same rule as the form: a real address sends the typed title
            // for "others" or the office_address string for office. Id -1 sends the title it
            // arrived with.
            if (addressBean.getId() != -1){

                if (rdOthers.isChecked()){
                    jsonBody.put("AddressTitle", getText(et_address_title));
                }else {
                    jsonBody.put("AddressTitle", getString(R.string.office_address));

                }
            }else {
                jsonBody.put("AddressTitle", addressBean.getTitle());

            }
            jsonBody.put("Address", getText(et_address));
            // CountryId is taken from AppConstants, not from the countryId extra stored in
            // addressBean.
            jsonBody.put("CountryId", AppConstants.countryID);
            jsonBody.put("StateId", stateId);
            jsonBody.put("CityId", cityId);
            jsonBody.put("ZipCode", getText(et_zipCode));
            // The id is what lets the server tell which saved address to replace. For id -1 it is
            // sent as -1.
            jsonBody.put("id", addressBean.getId());


            Log.e("s","Dd "+jsonBody);

        } catch (Exception e) {
        }

        showProgress();

        CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                "https://webapi.example/api/customer/UpdateAddress",
                jsonBody, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("Res","Res"+response);


                try {


                    // The response body is logged but not read. Any 2xx reply counts as success,
                    // and an alert is shown.
                    new AlertMessage(EditAddress.this,getString(R.string.update_address),getString(R.string.update_address_successfully),EditAddress
                    .this).show();

                    // Result code 1002 reaches the activity that started this screen when it
                    // finishes.
                    setResult(1002);


                } catch (Exception e) {
                    e.printStackTrace();

                }

                // Called after the try block so the progress dialog closes even if showing the
                // alert throws.
                hideProgress();

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("error", "response Error " + error.getMessage());

                // The progress dialog is closed before any dialog is chosen, so every error branch
                // below starts with it hidden.
                hideProgress();

                // Volley reports an expired timeout as TimeoutError. This gets its own "slow
                // internet" retry dialog, separate from server errors.
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(EditAddress.this, getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg), EditAddress.this,
                            EditAddress.this, 1).show();
                }
                else {

                    NetworkResponse networkResponse = error.networkResponse;


                    // A 401 shows the server's "message" and stores "false" under the "login" key.
                    // If the body is not JSON or has no "message", the generic server-error retry
                    // dialog is shown instead.
                    if (networkResponse != null && networkResponse.statusCode == 401) {

                        try {

                            String jsonString = new String(networkResponse.data);
                            JSONObject jsonObject=new JSONObject(jsonString);
                            new AlertMessage(EditAddress.this,getString(R.string.error),jsonObject.getString("message"),EditAddress.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");


                        } catch (Exception e) {
                            e.printStackTrace();

                            new ConfirmationAlertRetry(EditAddress.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), EditAddress.this,
                                    EditAddress.this, 1).show();
                        }
                    }



                    else if (networkResponse != null && networkResponse.statusCode == 500) {

                        try {

                            String jsonString = new String(networkResponse.data);
                            JSONObject jsonObject=new JSONObject(jsonString);
                            new ConfirmationAlertRetry(EditAddress.this, getString(R.string.error),
                                    jsonObject.getString("message"), EditAddress.this,
                                    EditAddress.this, 1).show();

                        } catch (Exception e) {
                            e.printStackTrace();

                            new ConfirmationAlertRetry(EditAddress.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), EditAddress.this,
                                    EditAddress.this, 1).show();
                        }
                    }

                    else if (networkResponse != null && networkResponse.statusCode == 409) {

                        try {

                            String jsonString = new String(networkResponse.data);
                            JSONObject jsonObject=new JSONObject(jsonString);
                            new ConfirmationAlertRetry(EditAddress.this, getString(R.string.error),
                                    jsonObject.getString("message"), EditAddress.this,
                                    EditAddress.this, 1).show();

                        } catch (Exception e) {
                            e.printStackTrace();

                            new ConfirmationAlertRetry(EditAddress.this, getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), EditAddress.this,
                                    EditAddress.this, 1).show();
                        }
                    }



                    else {

                        new ConfirmationAlertRetry(EditAddress.this, getString(R.string.server_erro),
                                getString(R.string.server_error_msg), EditAddress.this,
                                EditAddress.this, 1).show();
                    }

                }

            }
        }) {

            // Volley asks for headers when it sends the request, so the access token is read from
            // shared preferences at that moment. An absent token is added to "Bearer " as returned
            // by getSharedValue.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                headers.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));

                return headers;
            }
        };

        // 33-second timeout, zero retries and no backoff. Volley makes one attempt, and a slow
        // server goes straight to the TimeoutError branch.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                33 * 1000, 0,
                0f));

        // Queued with the tag "getEvent" through the app-wide request queue instance.
        requestQueue.addToRequestQueue(jsonObjReq, "getEvent");

    }

    /**
     * Every retry dialog here is built with type 1. A callback with result 1 and type 1
     * rebuilds and resends the update; any other pair does nothing.
     */
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {

        if (result == 1) {

            if (type == 1) {

                hitGetOfferService();

            }

        }
    }

    /**
     * Shows a PopupMenu from address_menu on the given anchor view. Its click listener consumes
     * no item, since it always returns false.
     */
    public void showPopup(Context context, View v) {
        PopupMenu popup = new PopupMenu(context, v);
        popup.inflate(R.menu.address_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                return false;
            }
        });
        popup.show();
    }


    /*Action on click toolbar button*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow finishes this activity without sending anything, so unsaved edits
        // are dropped.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
