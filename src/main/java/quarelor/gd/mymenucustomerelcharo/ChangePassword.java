/*
 * Lets a signed-in user change their password: the three fields are checked when the button is
 * tapped, then sent as a JSON POST with the stored access token as a bearer header. onCreate has
 * to find the views before the text watchers and click listener are attached, because those
 * listeners write to the layouts looked up in findViewByIds. On success the fields are cleared,
 * result code 1345 is set and the screen closes; on failure the timeout or HTTP status picks the
 * dialog shown. Retry dialogs raised here carry the tag -102, and confirming one makes
 * onConfirmationCompleteRetry send the same request again.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

public class ChangePassword extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry{

    private EditText edtOldPassword,edtNewPassword,edtConfirmPassword;
    /**
     * Wrapper layouts that display per-field errors; each is paired with the EditText in the same
     * position on the line above.
     */
    private TextInputLayout odl_password_layout,new_password_layout,confi_password_layout;
    private TextView btnChangePass;
    // object for shared preference handler
    private SharedPreferenceHelper sharedPreferenceHelper;
    //progress dialog
    private ProgressDialogSecond progressDialogSecond;
    // volley request handler object
    private SingletonRequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // initialization runs before setOnClick, so the request queue and preference helper exist
        // before any tap can start a request.
        initialization();
        setToolbar();
        findViewByIds();
        addTextChangeList();
        setOnClick();
    }

    private void initialization(){
        sharedPreferenceHelper=new SharedPreferenceHelper(this);
        requestQueue=SingletonRequestQueue.getInstance();
        progressDialogSecond=new ProgressDialogSecond();
    }

    /**
     * Set toolbar
     */

    private void setToolbar(){
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        // The up arrow enabled here arrives as android.R.id.home, which onOptionsItemSelected
        // turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        updateToolbarText(getString(R.string.change_password));
    }

    private void updateToolbarText(String text){
        getSupportActionBar().setTitle(text);
    }

    private void findViewByIds(){
        edtOldPassword=(EditText)findViewById(R.id.edtOldPassword);
        edtNewPassword=(EditText)findViewById(R.id.edtNewPassword);
        edtConfirmPassword=(EditText)findViewById(R.id.edtConfirmPassword);
        odl_password_layout=(TextInputLayout)findViewById(R.id.odl_password_layout);
        new_password_layout=(TextInputLayout)findViewById(R.id.new_password_layout);
        confi_password_layout=(TextInputLayout)findViewById(R.id.confi_password_layout);
        btnChangePass=(TextView)findViewById(R.id.btnChangePass);
    }

    // progress bar
    private void showProgress() {
       progressDialogSecond.showDialogCircle(ChangePassword.this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    private void setOnClick(){
        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every check passes; otherwise validation has
                // already put the error on the field that failed.
                if (validation()) {
                    // hit change password
                    hitChangePasswordService();
                }
            }
        });
    }

    private void addTextChangeList(){
        // Each watcher clears only its own field's error after any edit, so an error set by
        // validation disappears as soon as the user starts correcting that field; the other two
        // callbacks do nothing.
        edtOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                odl_password_layout.setError(null);
            }
        });

        edtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                new_password_layout.setError(null);
            }
        });

        edtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confi_password_layout.setError(null);
            }
        });

    }

    private boolean validation(){
        // Checks run in field order and stop at the first failure, so only one error is shown at a
        // time, and every comparison uses the trimmed text from getText.
        if(getText(edtOldPassword).length()==0){
            odl_password_layout.setError(getText(R.string.please_enter_old_pass));
            return false;

        }else if(getText(edtNewPassword).length()==0){
            new_password_layout.setError(getText(R.string.please_enter_new_password));
            return false;

        }else if(getText(edtNewPassword).length() < 6 || getText(edtNewPassword).length() > 20 ){
            new_password_layout.setError(getText(R.string.pass_length));
            return false;

        }else if(getText(edtConfirmPassword).length()==0){
            confi_password_layout.setError(getText(R.string.enter_confirm_password));
            return false;

        }else if(!getText(edtNewPassword).equals(getText(edtConfirmPassword))){
            confi_password_layout.setError(getText(R.string.password_match));
            return false;

        }else{
            return true;
        }

    }

    private String getText(EditText editText){
        // Validation and the request body both read through this method, so the server receives
        // exactly the trimmed values that were validated.
        return editText.getText().toString().trim();
    }

    private void hitChangePasswordService(){
        // check network connection
        if(!new CommonUtils().isNetworkConnected(ChangePassword.this)) {
            new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body),ChangePassword.this,ChangePassword.this,
                    -102).show();
            return;
        }

        // show progress bar
        showProgress();
        // prepare request data
        JSONObject jsonObject=null;
        // These three keys form the request body; the confirmation value is sent too, even though
        // validation has already checked that it matches.
        try{
            jsonObject=new JSONObject();
            jsonObject.put("oldPassword",getText(edtOldPassword));
            jsonObject.put("password",getText(edtNewPassword));
            jsonObject.put("confirmPassword",getText(edtConfirmPassword));
        }catch (Exception e){}
        // make and add request to volley request queue

        CustomJsonRequest customJsonRequest=new CustomJsonRequest(Request.Method.POST, "https://service-host.example/api/accounts/changepassword", jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // clear all the field
                edtConfirmPassword.setText("");
                // setText also fires the text watchers added in addTextChangeList, which clear any
                // leftover field errors.
                edtNewPassword.setText("");
                edtOldPassword.setText("");
                // hideProgress runs before finish, and the caller receives result code 1345 with
                // no data Intent.
                hideProgress();
                // pass the result back and finish this current activity
                setResult(1345);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Progress is hidden first on every failure path. Each branch below shows exactly
                // one dialog, and every one except the parsed 401 alert is a retry dialog tagged
                // -102.
                hideProgress();
                // check for timeout error
                if(error instanceof TimeoutError){
                    new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg),ChangePassword.this,ChangePassword.this,
                            -102).show();
                }
                // check if authentication failed
                else if(error.networkResponse!=null && error.networkResponse.statusCode==401){
                    // A 401 shows the server's "message" in a plain alert with no retry; if the
                    // body is not JSON or has no "message", the generic server-error retry dialog
                    // is shown instead.
                    try{
                        JSONObject jsonObject=new JSONObject(new String(error.networkResponse.data));
                        new AlertMessage(ChangePassword.this,getString(R.string.error),jsonObject.getString("message"),
                                ChangePassword.this).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.server_erro),
                                getString(R.string.server_error_msg),ChangePassword.this,ChangePassword.this,
                                -102).show();
                    }
                } // check for server alert
                else if(error.networkResponse!=null && error.networkResponse.statusCode==500){
                    // A 500 here, and a 400 further down, shows the server's "message" in a retry
                    // dialog and falls back to the generic server error when the body cannot be
                    // read.
                    try{
                        JSONObject jsonObject=new JSONObject(new String(error.networkResponse.data));
                        new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.error),
                                jsonObject.getString("message"),ChangePassword.this,ChangePassword.this,
                                -102).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.server_erro),
                                getString(R.string.server_error_msg),ChangePassword.this,ChangePassword.this,
                                -102).show();
                    }
                }// check for conflict
                else if(error.networkResponse!=null && error.networkResponse.statusCode==409){
                    // A 409 reads its text from the "invalidCredentialsException" key instead of
                    // "message"; a body without that key falls back to the generic server error.
                    try{
                        JSONObject jsonObject=new JSONObject(new String(error.networkResponse.data));
                        new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.error),
                                jsonObject.getString("invalidCredentialsException"),ChangePassword.this,ChangePassword.this,
                                -102).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.server_erro),
                                getString(R.string.server_error_msg),ChangePassword.this,ChangePassword.this,
                                -102).show();
                    }
                }// check for bad request
                else if(error.networkResponse!=null && error.networkResponse.statusCode==400){
                    try{
                        JSONObject jsonObject=new JSONObject(new String(error.networkResponse.data));
                        new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.error),
                                jsonObject.getString("message"),ChangePassword.this,
                                ChangePassword.this, -102).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.server_erro),
                                getString(R.string.server_error_msg),ChangePassword.this,ChangePassword.this,
                                -102).show();
                    }
                }
                else{
                    // Covers any other status and also errors that carry no networkResponse at
                    // all.
                    new ConfirmationAlertRetry(ChangePassword.this,getString(R.string.server_erro),
                            getString(R.string.server_error_msg),ChangePassword.this,ChangePassword.this,
                            -102).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> hashMap=new HashMap<String, String>();
                // The header is built when Volley sends the request, so each resend reads the
                // access token currently stored in shared preferences.
                hashMap.put("Authorization","Bearer "+ sharedPreferenceHelper.getSharedValue("access_token"));
                hashMap.put("client_id","YOUR_CLIENT_ID");
                return hashMap;
            }

            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }
        };
        // The timeout is 33000 ms with zero automatic retries and no backoff; when it runs out
        // Volley reports a TimeoutError, which the slow-internet branch turns into a manual retry.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,0.0F));
        requestQueue.addToRequestQueue(customJsonRequest,"getChangePass");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // A retry happens only when result is 1 and the dialog was raised by this screen's request,
        // which is tagged with -102.
        if(result==1){
            if(type==-102){
                hitChangePasswordService();
            }
        }
    }
}
