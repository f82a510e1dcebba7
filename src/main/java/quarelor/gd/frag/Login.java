/*
 * Signs a user in with a username and password through a Volley form POST to an OAuth-style token
 * endpoint using the password grant. Input is checked locally first: checkLoginValidation requires
 * both fields, and text watchers flag entries longer than each layout's counter limit. hitLogin
 * checks the network, shows a progress dialog and sends the request. On success it stores the
 * token fields in shared preferences, sets result 1001 on the host activity and finishes it. On
 * failure it either marks the password field or opens a type 1 ConfirmationAlertRetry, whose retry
 * answer calls hitLogin again through onConfirmationCompleteRetry.
 */
package quarelor.gd.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appkudos.customershogunkings.R;

import java.util.HashMap;
import java.util.Map;

import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.mymenucustomerelcharo.ForgotPassword;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

/**
 *<h><font size="4" color="#000080">This class implementation for Login
 *</h>
 */


public class Login extends Fragment implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    private static final String TAG = Login.class.getCanonicalName();
    private ImageView imgClose;
    private TextInputLayout usernameLayout, passwordLayout;
    private TextInputEditText etPassword, etUsername;
    private Button btnLogin;
    private Typeface harmattan;
    private Context context = null;
    private ProgressDialogSecond progressDialogSecond;
    private TextView et_forgotpassword;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private TextView et_continue_without_login;
    private SingletonRequestQueue requestQueue;
    /**
     * Set from the fragment arguments and stays empty when none were given. The value 1 shows the
     * continue-without-login link, and any other value hides it.
     */
    String from = "";

    public Login() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater
                .inflate(R.layout.fragment_login, container, false);
        context = getActivity();
        harmattan = Typeface.createFromAsset(context.getAssets(),
                "fonts/Harmattan-Regular.ttf");


        requestQueue = SingletonRequestQueue.getInstance();
        progressDialogSecond = new ProgressDialogSecond();
        sharedPreferenceHelper = new SharedPreferenceHelper(getActivity());
        // Must run before findViewById, which reads from to decide whether the
        // continue-without-login link is visible.
        getBunldeData();


        findViewById(view);

        initialise();

        setOnClick();

        return view;
    }

    private void getBunldeData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from", "");
        }
    }

    /**
     *find view by id
     */
    private void findViewById(View view)
    {
        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        usernameLayout = (TextInputLayout) view.findViewById(R.id.username_layout);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.password_layout);
        etPassword = (TextInputEditText) view.findViewById(R.id.et_password);
        etUsername = (TextInputEditText) view.findViewById(R.id.et_username);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        et_forgotpassword=(TextView) view.findViewById(R.id.et_forgotpassword);
        et_continue_without_login=(TextView) view.findViewById(R.id.et_continue_without_login);
        if(from.equals("1"))
            et_continue_without_login.setVisibility(View.VISIBLE);
        else
            et_continue_without_login.setVisibility(View.GONE);


    }

    /*
    * THIS METHOD IS FOR INITIALISATION OF VARIABLE
    * */
    private void initialise() {
        // Only the password layout gets the font loaded from assets in onCreateView. No typeface
        // is set on the username field here.
        passwordLayout.setTypeface(harmattan);
        etUsername.setSingleLine();

    }


    private void setOnClick()
    {

        // Closes the host activity without signing in, the same as the close icon does. No login
        // flag is saved on this path.
        et_continue_without_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });

        et_forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

               Intent intent= new Intent(getActivity(),ForgotPassword.class);
                // Request code 1001 lets onActivityResult show the matching forgot-password
                // message when that screen returns.
                startActivityForResult(intent,1001);


            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               if(checkLoginValidation())
               {
                   hitLogin();
               }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // clear any error while the user is typing
                usernameLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The limit comes from the layout's counter setting. For example, with a limit of
                // 20, typing a 21st character shows the max-length text followed by 20.
                if (s.length() > usernameLayout.getCounterMaxLength()) {
                    // display error if counter exceeds the
                    // limit
                    usernameLayout.setError(getString(R.string.max_character_length) + usernameLayout.getCounterMaxLength());
                } else {
                    // clear error if user deletes
                    // the text
                    usernameLayout.setError(null);
                }

            }
        });


        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // clear any error while the user is typing
                passwordLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Uses the same rule as the username watcher, checked against the password
                // layout's own counter limit.
                if (s.length() > passwordLayout.getCounterMaxLength()) {
                    // display error if counter exceeds the
                    // limit
                    passwordLayout.setError(getString(R.string.max_character_length) + passwordLayout.getCounterMaxLength());
                } else {
                    // clear error if user deletes
                    // the text
                    passwordLayout.setError(null);
                }

            }
        });


        //last password enter
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Go action is consumed even when validation fails. Other actions return
                // false, so the system handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if(checkLoginValidation())
                    {
                        hitLogin();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Checks the username first, so when both fields are blank only the username error shows.
     * Input made only of spaces counts as blank because the text is trimmed. An error set here is
     * cleared by the text watchers on the next keystroke.
     */
    private boolean checkLoginValidation() {

        if(etUsername.getText().toString().trim().equals(""))
        {
            usernameLayout.setError(getString(R.string.user_name_required));
            return false;
        }else if(etPassword.getText().toString().trim().equals(""))
        {
            passwordLayout.setError(getString(R.string.password_required));
            return false;
        }

        return true;
    }

    /**
     * Shows the server's error description under the password field. It is used only for rejected
     * credentials, with no dialog.
     */
    private void setErrorInvalidCredentail(String desc) {
        passwordLayout.setError(desc);
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }
    //get editext value
    private String getText(TextInputEditText editText)
    {
        return editText.getText().toString().trim();
    }

    private void showProgress() {
        progressDialogSecond.showDialogCircle(getActivity());
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }

    private void hitLogin()
    {
        // Hides the keyboard before anything else, so it is also gone when the no-network dialog
        // appears.
        new CommonUtils().hideKeyboard(getActivity());

        // With no connection, a type 1 retry dialog opens and no progress dialog is shown.
        // Choosing retry re-enters hitLogin, which checks the network again.
        if(!new CommonUtils().isNetworkConnected(getActivity()))
        {
            new ConfirmationAlertRetry(getActivity(),getString(R.string.no_internet_title),getString(R.string.no_internet_body),getActivity(),this,1).show();
            return;
        }else {

            showProgress();
        }
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://webapi.example/oauth/token",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // The progress dialog is closed before parsing, so it goes away whether or
                        // not the response can be read.
                        hideProgress();
                        try
                        {
                           JSONObject jsonObject = new JSONObject(response);

                            // Each getString throws if its key is missing, and the saves happen in
                            // order. So if .issued were absent, access_token and token_type would
                            // already be stored but login would not be set to true, and the catch
                            // would show a generic error without finishing.
                            sharedPreferenceHelper.saveSharedValue("access_token", jsonObject.getString("access_token"));
                            sharedPreferenceHelper.saveSharedValue("token_type", jsonObject.getString("token_type"));
                            sharedPreferenceHelper.saveSharedValue("issued", jsonObject.getString(".issued"));
                            sharedPreferenceHelper.saveSharedValue("expires", jsonObject.getString(".expires"));
                            sharedPreferenceHelper.saveSharedValue("login", "true");



                        // The host activity reports result code 1001 to whatever started it, then
                        // closes.
                        getActivity().setResult(1001);
                        getActivity().finish();


                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            new AlertMessage(getActivity(),getString(R.string.error),getString(R.string.something_went_wrong),getActivity()).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        hideProgress();

                        // A timeout gets its own slow-connection dialog. Its retry answer resends
                        // through hitLogin like the other failure dialogs.
                        if (volleyError instanceof TimeoutError)
                        {
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.internet_slow), getString(R.string.internet_slow_msg), getActivity(), Login.this, 1).show();
                        }else
                        {
                            NetworkResponse networkResponse = volleyError.networkResponse;
                            // Only a 403 reply with a body is parsed for details. Any other
                            // status, or no response at all, gives the generic server error
                            // dialog.
                            if(networkResponse==null || networkResponse.statusCode != 403)
                            {
                                new ConfirmationAlertRetry(getActivity(),getString(R.string.server_erro),getString(R.string.server_error_msg),getActivity(),Login.this,1).show();
                                return;
                            }

                                try
                                {
                                    // The 403 body is read as JSON with error and
                                    // error_description keys. Its bytes are decoded with the
                                    // platform default charset.
                                    JSONObject jsonERROR = new JSONObject(new String(networkResponse.data));
                                     // invalid_grant marks the password field inline. Any other
                                     // error code shows its description in a retry dialog.
                                     if(jsonERROR.getString("error").equalsIgnoreCase("invalid_grant"))
                                     {
                                         setErrorInvalidCredentail(jsonERROR.getString("error_description"));

                                     }else
                                     {
                                         new ConfirmationAlertRetry(getActivity(),getString(R.string.error),jsonERROR.getString("error_description"),getActivity(),Login.this,1).show();

                                     }


                                }catch (Exception e)
                                {
                                    // Reached when the body is not valid JSON or lacks either key.
                                    e.printStackTrace();
                                    new ConfirmationAlertRetry(getActivity(),getString(R.string.server_erro),getString(R.string.server_error_msg),getActivity(),Login.this,1).show();

                                }


                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the field values are
                // read at send time. Both values are trimmed by getText.
                Map<String, String> params = new HashMap<String, String>();
                // account_type, client_id and grant_type are the same on every attempt, and only
                // username and password vary.
                params.put("account_type","2");
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("grant_type", "password");
                params.put("password", getText(etPassword));
                params.put("username", getText(etUsername));

                return params;
            }

            @Override
            public String getBodyContentType() {
                // Matches the fields from getParams, which Volley encodes as key=value pairs
                // joined by &.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        // Uses a 33000 ms timeout with no automatic retries and no backoff multiplier. Each
        // attempt is sent once, and any further attempt comes only from the user's retry choice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0.0f));

        // Queued under the tag getLogin through the queue returned by
        // SingletonRequestQueue.getInstance.
        requestQueue.addToRequestQueue(stringRequest, "getLogin");

    }


    @Override
    public void onConfirmationCompleteRetry(int result, int type) {

        // Type 1 is the only type this fragment raises, used for every network failure;
        // result 1 is the retry choice, which sends the request again.
        if(type == 1 && result==1)
            hitLogin();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the forgot-password request. Its result 1001 shows the resent-link message and
        // 1002 shows the reset-success message. Any other result, such as the cancelled result
        // from a plain back press, shows nothing.
        if(requestCode==1001)
        {
            if(resultCode==1001)
            {
                new AlertMessage(getActivity(),getString(R.string.forgot_password),getString(R.string.resent_link),this).show();

            }else if(resultCode==1002)
            {
                new AlertMessage(getActivity(),getString(R.string.forgot_password),getString(R.string.password_rest_success),this).show();

            }
        }

    }
}
