/*
 * Shows the signed-in customer's profile screen as a vertical list of ProfileBean rows: a user row
 * (id 0), reward points (id 1), saved addresses (id 2), a row with the Facebook URL (id 3) and a
 * final row (id 4). Rows are first built from values cached in shared preferences, where the text
 * "N/A" marks a value not yet fetched. callService then starts a chain of Volley POSTs: profile,
 * then reward points, then addresses. Each response fills its row in place, caches the raw values
 * and redraws that row. Dialog callbacks and activity results rerun a fetch, or rebuild the list
 * and restart the chain.
 */
package quarelor.gd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appkudos.customershogunkings.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.AddressBean;
import quarelor.Model.ProfileBean;
import quarelor.adapter.MyProfileAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlert;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.mymenucustomerelcharo.AddNewAddress;
import quarelor.gd.mymenucustomerelcharo.ChangePassword;
import quarelor.gd.mymenucustomerelcharo.EditAddress;
import quarelor.gd.mymenucustomerelcharo.SigninSignupActivity;
import quarelor.gd.mymenucustomerelcharo.SplashScreen;
import quarelor.gd.mymenucustomerelcharo.UpdateProfile;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both dialog callback interfaces so that retry, error and logout dialogs can report
 * the user's choice back here as an (actionCode, operation) pair.
 */
public class ProfileFragment extends Fragment implements ConfirmationAlertRetry.ConfirmationInterfaceRetry, ConfirmationAlert.ConfirmationInterface {


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built over dataList with this fragment as its third argument; setAdapter replaces it
     * whenever the list is rebuilt.
     */
    private MyProfileAdapter myProfileAdapter;
    // My Request Queue
    private SingletonRequestQueue requestQueue;
    /**
     * Every stored value is read and written as a string, so "login" is compared with "true" and
     * numeric ids are parsed back with Integer.parseInt.
     */
    private SharedPreferenceHelper sharedPreferenceHelper;


    /**
     * Rows stay in the order initData adds them. The network callbacks reach rows by index 0, 1
     * and 2, and those indexes match ids 0, 1 and 2 only when logged in. Logged out, the list
     * holds just ids 0 and 3.
     */
    ArrayList<ProfileBean> dataList = new ArrayList<>();
    boolean isUpdated = true;

    /**
     * Holds the id passed to the last hitAddressDelete call, so that retry operation 5 resends the
     * same delete.
     */
    private String deleteID = "";

    /**
     * The order of these calls matters. findViewByIdS must run before setRecyclerView, which uses
     * recyclerView, and init before initData, which reads sharedPreferenceHelper. initData fills
     * the list before setAdapter wraps it, and callService comes last because its callbacks index
     * dataList and notify the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        findViewByIdS(view);
        init();
        setRecyclerView();
        initData();
        setAdapter();
        callService();
        return view;
    }

    /**
     * Starts only the first missing fetch; the later steps come from the callbacks. For example,
     * with userName cached but balanceRewardPoints still "N/A", only hitUserRewardPoint(false)
     * runs here, and its callback then fetches addresses even if they are already cached. When
     * logged out, nothing is fetched.
     */
    private void callService() {

        if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {

            if (sharedPreferenceHelper.getSharedValue("userName").equals("N/A")) {

                hitUserProfile();

            } else if (sharedPreferenceHelper.getSharedValue("balanceRewardPoints").equals("N/A")) {

                hitUserRewardPoint(false);

            } else if (sharedPreferenceHelper.getSharedValue("address_service").equals("N/A")) {

                hitGetAddress();

            }
        }
    }


    /**
     * Appends one row per section, so the caller must clear dataList first or rows repeat. Logged
     * in, the list gets ids 0, 1, 2, 3 and 4 (five rows). Logged out, it gets ids 0 and 3 (two
     * rows).
     */
    private void initData() {

        ProfileBean profileBean = new ProfileBean();
        // This bean becomes the user row, so the Facebook URL is also carried on row 0.
        profileBean.setFacebookURL(sharedPreferenceHelper.getSharedValue("r_facebook_url"));
        initUserData(profileBean);

        if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {
            // A fresh bean for each row, because each helper appends the bean it is given and
            // keeps changing it afterwards.
            profileBean = new ProfileBean();
            initRewardData(profileBean);

        }
        if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {

            profileBean = new ProfileBean();
            initAddressData(profileBean);
        }

        // The id 3 row is added in both states and never fetched, so its progress is false from
        // the start.
        profileBean = new ProfileBean();
        profileBean.setId(3);
        profileBean.setProgress(false);
        profileBean.setFacebookURL(sharedPreferenceHelper.getSharedValue("r_facebook_url"));
        dataList.add(profileBean);



        // Only the logged-in list gets the last row, id 4, which makes it five rows long rather
        // than two.
        if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {
            profileBean = new ProfileBean();
            profileBean.setId(4);
            profileBean.setProgress(false);

            dataList.add(profileBean);

        }

    }

    /**
     * Gives the row one of three states. With cached values, the fields are filled and there is no
     * spinner. With nothing cached while logged in, a spinner shows until hitUserProfile answers.
     * With nothing cached while logged out, there is no spinner and wsStatus is -1.
     */
    private void initUserData(ProfileBean profileBean) {
        profileBean.setId(0);

        if (sharedPreferenceHelper.getSharedValue("userName").equals("N/A")) {

            if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {

                profileBean.setProgress(true);


            } else {
                profileBean.setProgress(false);
                profileBean.setWsStatus(-1);
            }

        } else {

            profileBean.setAddress(sharedPreferenceHelper.getSharedValue("address"));
            profileBean.setEmail(sharedPreferenceHelper.getSharedValue("email"));
            profileBean.setUserName(sharedPreferenceHelper.getSharedValue("userName"));
            profileBean.setBirthDate(sharedPreferenceHelper.getSharedValue("birthDate"));
            profileBean.setMobileNumber(sharedPreferenceHelper.getSharedValue("mobile"));

            // A stored value that is not an integer makes parseInt throw, so the id falls back to
            // 0; "N/A", for example, becomes 0.
            try {
                profileBean.setStateId(Integer.parseInt(sharedPreferenceHelper.getSharedValue("stateId")));
            } catch (Exception e) {
                profileBean.setStateId(0);
            }

            try {
                profileBean.setCityID(Integer.parseInt(sharedPreferenceHelper.getSharedValue("cityId")));
            } catch (Exception e) {
                profileBean.setCityID(0);
            }
            profileBean.setZipCode(sharedPreferenceHelper.getSharedValue("zipCode"));
            profileBean.setProgress(false);

        }

        dataList.add(profileBean);

    }

    /**
     * Follows the same three-state rule as the user row, keyed on balanceRewardPoints and filling
     * credits and currency from the cache.
     */
    private void initRewardData(ProfileBean profileBean) {

        profileBean.setId(1);
        if (sharedPreferenceHelper.getSharedValue("balanceRewardPoints").equals("N/A")) {

            if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {

                profileBean.setProgress(true);
            } else {
                profileBean.setProgress(false);
                profileBean.setWsStatus(-1);
            }

        } else {

            profileBean.setProgress(false);
            profileBean.setCredits(sharedPreferenceHelper.getSharedValue("balanceRewardPoints"));
            profileBean.setCurrency(sharedPreferenceHelper.getSharedValue("currency"));

        }
        dataList.add(profileBean);
    }

    /**
     * The address cache holds the raw JSON array text from the service, so a cached value is
     * parsed again here rather than read field by field.
     */
    private void initAddressData(ProfileBean profileBean) {

        profileBean.setId(2);

        if (sharedPreferenceHelper.getSharedValue("address_service").equals("N/A")) {

            if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {

                profileBean.setProgress(true);
            } else {

                profileBean.setProgress(false);
                profileBean.setWsStatus(-1);
            }
        } else {

            // On the first build the adapter is still null, so the redraw inside parseAddressData
            // does nothing. A cached text that fails to parse leaves this row with wsStatus -1.
            profileBean = parseAddressData(sharedPreferenceHelper.getSharedValue("address_service"), profileBean);
            profileBean.setProgress(false);
        }

        dataList.add(profileBean);

    }

    /**
     * progressDialogSecond is created here because showProgress and hideProgress, used by the
     * address delete, call it without a null check.
     */
    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(getActivity());
       progressDialogSecond = new ProgressDialogSecond();

    }

    private void findViewByIdS(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

    }

    /**
     * Lays the rows out as a single vertical list, with the default animation when a row changes.
     */
    private void setRecyclerView() {

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new
                DefaultItemAnimator());

    }

    /**
     * Makes a new adapter over the same dataList object each time. After a rebuild,
     * onActivityResult calls this so the view picks up the new rows.
     */
    public void setAdapter() {
        myProfileAdapter = new MyProfileAdapter(dataList, getActivity(), this);
        recyclerView.setAdapter(myProfileAdapter);
    }

    /**
     * Returns early when the fragment has no activity, because the dialogs and string lookups
     * below need one. Without a network, it shows a retry dialog with operation 1, and
     * onConfirmationCompleteRetry calls this method again.
     */
    public void hitUserProfile() {
        if (getActivity() == null) {
            return;
        }

        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            new ConfirmationAlertRetry(getActivity(), getString(R.string.no_internet_title), getString(R.string.no_internet_body), getActivity(), this, 1).show();
            return;
        }

        Log.e("send Detail", " url " + "https://api.customer-service.example/api/customer/profile");

        final StringRequest profileRequest = new StringRequest(Request.Method.POST
                , "https://api.customer-service.example/api/customer/profile"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);

                // The reward step is queued before parsing, so it runs even when the profile JSON
                // cannot be parsed. The error listener queues it too.
                callUserRewardPoint();
                parseData(response);

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callUserRewardPoint();
                        Log.e("Error.Response", "Errrorfhhh");
                        // Stops the row 0 spinner and sets wsStatus 2 for any failure, timeouts
                        // included.
                        dataList.get(0).setProgress(false);
                        dataList.get(0).setWsStatus(2);



                        // timeouts are not reported to the user
                        if (!(volleyError instanceof TimeoutError)) {
                            NetworkResponse response = volleyError.networkResponse;

                            // Only a 401 whose body is JSON with a "message" gets a dialog. Other
                            // codes, timeouts and unparsable bodies are only logged. Operation 101
                            // on that dialog leads to sign-in, and clearing "login" makes later
                            // rebuilds use the logged-out rows.
                            if (response != null && response.statusCode == 401) {

                                try {
                                    Log.e("Data", "Data" + new String(response.data));
                                    JSONObject jsonObject = new JSONObject(new String(response.data));
                                    new ConfirmationAlertRetry(getActivity(), getString(R.string.error), jsonObject.getString("message"), getActivity(), ProfileFragment.this, 101).show();
                                    sharedPreferenceHelper.saveSharedValue("login", "false");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    }
                }) {
            // Volley asks for headers when the request is sent, so the token is read at that
            // moment rather than when the request is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //  HashMap for header
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                params.put("client_id", "YOUR_CLIENT_ID");

                return params;
            }


        };


        // Sets a 33000 ms timeout, 0 retries and a backoff multiplier of 0, so one slow attempt
        // ends in a TimeoutError.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,
                0f));
        requestQueue.addToRequestQueue(profileRequest, "getUserProfile");
    }

    /**
     * Fills row 0 in place, redraws it, then caches each field. If any key is missing or an id is
     * not an int, the exception is only printed. Fields set before that point stay, and progress
     * keeps its old value.
     */
    private void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            ProfileBean profileBean = dataList.get(0);
            profileBean.setAddress(jsonObject.getString("address"));
            profileBean.setEmail(jsonObject.getString("email"));
            profileBean.setUserName(jsonObject.getString("userName"));
            profileBean.setBirthDate(jsonObject.getString("birthDate"));
            profileBean.setMobileNumber(jsonObject.getString("mobile"));
            profileBean.setStateId(jsonObject.getInt("stateId"));
            profileBean.setCityID(jsonObject.getInt("cityId"));
            profileBean.setZipCode(jsonObject.getString("zipCode"));
            profileBean.setProgress(false);
            profileBean.setWsStatus(1);
            updateRecyelview(0);
            sharedPreferenceHelper.saveSharedValue("address", jsonObject.getString("address"));
            sharedPreferenceHelper.saveSharedValue("email", jsonObject.getString("email"));
            sharedPreferenceHelper.saveSharedValue("userName", jsonObject.getString("userName"));
            sharedPreferenceHelper.saveSharedValue("birthDate", jsonObject.getString("birthDate"));
            sharedPreferenceHelper.saveSharedValue("mobile", jsonObject.getString("mobile"));
            // JSONObject.getString returns a number as text, so the ids are cached as strings that
            // initUserData parses back with parseInt.
            sharedPreferenceHelper.saveSharedValue("stateId", jsonObject.getString("stateId"));
            sharedPreferenceHelper.saveSharedValue("cityId", jsonObject.getString("cityId"));
            sharedPreferenceHelper.saveSharedValue("zipCode", jsonObject.getString("zipCode"));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The null check covers calls made before setAdapter. notifyItemChanged redraws only the given
     * row, and any exception it throws is logged rather than passed on.
     */
    private void updateRecyelview(int position) {
        try {
            if (myProfileAdapter != null) {
                myProfileAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            Log.e("Error", "Profile Frag " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only actionCode 1 acts. Operation 1 retries the profile fetch, 2 the reward points (and the
     * addresses after them), 3 the addresses and 5 the address delete; 101 and 102 follow a 401
     * from a fetch. Both of those close the host activity and then start sign-in.
     */
    @Override
    public void onConfirmationCompleteRetry(int actionCode, int operation) {

        if (actionCode == 1) {

            if (operation == 1) {
                hitUserProfile();
            } else if (operation == 2) {
                hitUserRewardPoint(false);
            } else if (operation == 3) {
                hitGetAddress();
            } else if (operation == 5) {
                // Reuses the id saved by the last hitAddressDelete call.
                hitAddressDelete(deleteID);
            } else if (operation == 101) {
                getActivity().finish();
                startLoginActivity();
            } else if (operation == 102) {
                getActivity().finish();
                startLoginActivity();
            }


        }

    }


    /**
     * Uses request code 1001, the same as startUpdateProfile. onActivityResult tells their results
     * apart only by result code, 1006 or 1001.
     */
    public void startLoginActivity() {

        Intent intent = new Intent(getActivity(), SigninSignupActivity.class);
        startActivityForResult(intent, 1001);

    }

    public void startUpdateProfile() {

        Intent intent = new Intent(getActivity(), UpdateProfile.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Acts only on these pairs (request, result). (1001, 1006): rebuild with a success alert.
     * (1002, 1002): alert, then reload addresses. (1020, 1002): reload addresses silently. (1345,
     * 1345): alert only. (1001, 1001): rebuild silently. Any other pair is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if ((resultCode == 1006) && (requestCode == 1001)) {
            // The clear is needed because initData appends. Without it, a logged-in list of five
            // rows would grow to ten.
            if (dataList.size() > 0) {
                dataList.clear();
            }
            new AlertMessage(getActivity(), getString(R.string.update_profile), getString(R.string.profile_update_success), getActivity()).show();
            initData();
            setAdapter();
            callService();
        } else if ((requestCode == 1002) && (resultCode == 1002)) {
            new AlertMessage(getActivity(), getString(R.string.add_new_address), getString(R.string.add_new_address_add_sucessfully), this).show();
            // callHitGetAddress reaches row index 2, which holds the address row only in the
            // logged-in list.
            callHitGetAddress();
        } else if ((requestCode == 1020) && (resultCode == 1002)) {
            callHitGetAddress();
        } else if ((requestCode == 1345) && (resultCode == 1345)) {
            new AlertMessage(getActivity(), getString(R.string.change_pass), getString(R.string.password_change_success), this).show();
        }else if ((requestCode == 1001) && (resultCode == 1001)) {

            if (dataList.size() > 0) {
                dataList.clear();
            }
            initData();
            setAdapter();
            callService();
        }

    }


    /**
     * Turns the address row spinner on and redraws it before the request is sent, so the old list
     * shows as loading until parseAddressData or the error listener clears it.
     */
    private void callHitGetAddress() {
        dataList.get(2).setProgress(true);
        updateRecyelview(2);
        hitGetAddress();
    }

    /**
     * Continues the chain after the profile request ends. It repeats callService's checks minus
     * the profile step, so addresses are fetched here only when the reward points are already
     * cached.
     */
    private void callUserRewardPoint() {


        if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {


            if (sharedPreferenceHelper.getSharedValue("balanceRewardPoints").equals("N/A")) {

                hitUserRewardPoint(false);


            } else if (sharedPreferenceHelper.getSharedValue("address_service").equals("N/A")) {

                hitGetAddress();

            }
        }


    }


    /**
     * When isAllon is false, the address fetch follows on both success and failure; when it is
     * true, only the reward row is fetched. Every call in this class passes false. Without a
     * network, it shows a retry dialog with operation 2.
     */
    public void hitUserRewardPoint(final boolean isAllon) {
        if (getActivity() == null) {
            return;
        }

        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            new ConfirmationAlertRetry(getActivity(), getString(R.string.no_internet_title), getString(R.string.no_internet_body), getActivity(), this, 2).show();
            return;
        }

        Log.e("send Detail", " url " + "https://api.customer-service.example/api/customer/myrewardpoints");

        final StringRequest rewardPointRequest = new StringRequest(Request.Method.POST
                , "https://api.customer-service.example/api/customer/myrewardpoints"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);

                parseRewardPoint(response);
                if(!isAllon)
                {
                    // Chaining here, and in the error listener below, means addresses still load
                    // after the reward request fails.
                    hitGetAddress();

                }


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("Error.Response", "Errrorfhhh");
                        // Sets the spinner off and wsStatus 2 on index 1, the reward row in the
                        // logged-in list.
                        dataList.get(1).setProgress(false);
                        dataList.get(1).setWsStatus(2);

                        if(!isAllon)
                        {
                            hitGetAddress();

                        }

                        // timeouts are not reported to the user
                        if (!(volleyError instanceof TimeoutError)) {
                            NetworkResponse response = volleyError.networkResponse;

                            if (response != null && response.statusCode == 401) {

                                try {
                                    Log.e("Data", "Data" + new String(response.data));
                                    JSONObject jsonObject = new JSONObject(new String(response.data));
                                    // Operation 102 on this dialog, like 101, finishes the host
                                    // activity and starts sign-in.
                                    new ConfirmationAlertRetry(getActivity(), getString(R.string.error), jsonObject.getString("message"), getActivity(), ProfileFragment.this, 102).show();
                                    sharedPreferenceHelper.saveSharedValue("login", "false");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //  HashMap for header
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                params.put("client_id", "YOUR_CLIENT_ID");

                // Logs only the header names, not their values.
                Log.e("send ", "data " + params.keySet());
                return params;
            }


        };


        rewardPointRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,
                0f));
        requestQueue.addToRequestQueue(rewardPointRequest, "getRewardPoint");
    }

    /**
     * Fills row 1, caches balance and currency as text, then stops the spinner and redraws. A
     * missing key is only printed and leaves the spinner as it was.
     */
    private void parseRewardPoint(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            ProfileBean profileBean = dataList.get(1);
            profileBean.setCredits(jsonObject.getString("balanceRewardPoints"));
            profileBean.setCurrency(jsonObject.getString("currency"));

            sharedPreferenceHelper.saveSharedValue("balanceRewardPoints", jsonObject.getString("balanceRewardPoints"));
            sharedPreferenceHelper.saveSharedValue("currency", jsonObject.getString("currency"));


            profileBean.setProgress(false);
            profileBean.setWsStatus(1);
            updateRecyelview(1);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void composeEmail() {

        // The recipient comes from the "r_email" preference, and the subject comes from a string
        // resource.
        CommonUtils.composeEmail(sharedPreferenceHelper.getSharedValue("r_email"), getString(R.string.app_kudos_feedback), getActivity());
    }


    public void logout() {

        // Operation 3 on this dialog leads to onConfirmationComplete, which clears stored data and
        // restarts at SplashScreen.
        new ConfirmationAlert(getActivity(), getString(R.string.logout), getString(R.string.logout_msg), getActivity(), this, 3).show();

    }

    /**
     * Acts only on actionCode 1: operation 1 reloads the profile, 2 the reward points (followed by
     * addresses) and 3 logs out.
     */
    @Override
    public void onConfirmationComplete(int actionCode, int operation) {

        if (actionCode == 1) {

            if (operation == 2) {

                hitUserRewardPoint(false);

            } else if (operation == 3) {
                // The shared data is cleared before the activity is finished and the splash screen
                // starts.
                sharedPreferenceHelper.clearAllCommonSharedData();
                getActivity().finish();
                startActivity(new Intent(getActivity(), SplashScreen.class));

            } else if (operation == 1) {
                hitUserProfile();
            }

        }
    }

    /**
     * A result of 1002 for request 1002 shows an "added" alert and then reloads the address row.
     */
    public void addNewAddress() {

        Intent intent = new Intent(getActivity(), AddNewAddress.class);
        startActivityForResult(intent, 1002);

    }


    /**
     * The success path redraws through parseAddressData, which also caches the response. Without a
     * network, it shows a retry dialog with operation 3, and a 401 uses operation 102 as the
     * reward fetch does.
     */
    public void hitGetAddress() {
        if (getActivity() == null) {
            return;
        }

        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            new ConfirmationAlertRetry(getActivity(), getString(R.string.no_internet_title), getString(R.string.no_internet_body), getActivity(), this, 3).show();
            return;
        }

        Log.e("send Detail", " urlAddess " + "https://api.customer-service.example/api/customer/addresses");

        final StringRequest addressRequest = new StringRequest(Request.Method.POST
                , "https://api.customer-service.example/api/customer/addresses"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);

                //  address  bean
                ProfileBean profileBean = dataList.get(2);
                parseAddressData(response, profileBean);


            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("Error.Response", "Errrorfhhh");
                        // Any failure, timeouts included, stops the spinner and sets wsStatus 2.
                        // The old address list stays on the bean.
                        dataList.get(2).setProgress(false);
                        dataList.get(2).setWsStatus(2);


                        // timeouts are not reported to the user
                        if (!(volleyError instanceof TimeoutError)) {
                            NetworkResponse response = volleyError.networkResponse;

                            if (response != null && response.statusCode == 401) {

                                try {
                                    Log.e("Data", "Data" + new String(response.data));
                                    JSONObject jsonObject = new JSONObject(new String(response.data));
                                    new ConfirmationAlertRetry(getActivity(), getString(R.string.error), jsonObject.getString("message"), getActivity(), ProfileFragment.this, 102).show();
                                    sharedPreferenceHelper.saveSharedValue("login", "false");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //  HashMap for header
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                params.put("client_id", "YOUR_CLIENT_ID");

                return params;
            }


        };


        addressRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,
                0f));
        requestQueue.addToRequestQueue(addressRequest, "getAddress");
    }

    /**
     * Expects a JSON array of address objects. Each object must have every key read below, with
     * int and boolean types where asked. If any element fails, the whole list is dropped: the row
     * gets wsStatus -1, keeps its old list and nothing is cached. An empty array "[]" gives an
     * empty list with wsStatus 1 and is cached, so callService will not fetch it again.
     */
    private ProfileBean parseAddressData(String response, ProfileBean profileBean) {
        try {
            final JSONArray jsonArray = new JSONArray(response);
            JSONObject jsonObject = null;
            AddressBean addressBean;
            ArrayList<AddressBean> addressArrayList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                addressBean = new AddressBean();
                addressBean.setId(jsonObject.getInt("id"));
                addressBean.setCustomerID(jsonObject.getInt("customerId"));
                addressBean.setTitle(jsonObject.getString("addressTitle"));
                addressBean.setAddress(jsonObject.getString("address"));
                addressBean.setCountryID(jsonObject.getInt("countryId"));
                addressBean.setCountryName(jsonObject.getString("country"));
                addressBean.setStateID(jsonObject.getInt("stateId"));
                addressBean.setStateName(jsonObject.getString("state"));
                addressBean.setCityId(jsonObject.getInt("cityId"));
                addressBean.setCityName(jsonObject.getString("city"));
                addressBean.setZipCode(jsonObject.getString("zipCode"));
                addressBean.setStatus(jsonObject.getBoolean("status"));

                addressArrayList.add(addressBean);

            }

            // Uses AddressBean's own compareTo, so that class decides the display order.
            Collections.sort(addressArrayList);

            // The cache is written only after every element has parsed, so the cache never holds
            // text that failed here.
            sharedPreferenceHelper.saveSharedValue("address_service", response);

            // The id is set again because initAddressData passes in a bean whose id may not yet be
            // set.
            profileBean.setId(2);
            profileBean.setAddressBeanArrayList(addressArrayList);
            profileBean.setProgress(false);
            profileBean.setWsStatus(1);
            updateRecyelview(2);


        }catch (Exception e) {
            e.printStackTrace();
            profileBean.setId(2);

            profileBean.setProgress(false);
            profileBean.setWsStatus(-1);
            updateRecyelview(2);
        }
        // Returns the same bean it was given, after changing it in place; initAddressData relies
        // on this.
        return  profileBean;
    }

    /**
     * Used only by the address delete flow, for a blocking circle while the request runs.
     */
    private ProgressDialogSecond progressDialogSecond;

    private  void showProgress()
    {
        progressDialogSecond.showDialogCircle(getActivity());
    }

    private  void hideProgress()
    {
        progressDialogSecond.cancelCircleProgress();;
    }

    /**
     * Saves the id first so that retry operation 5 can resend it. Without a network, it shows a
     * plain alert with no retry. Otherwise it POSTs {"id": deleteID} as a string, and on success
     * shows an alert and reloads the address row.
     */
    public void hitAddressDelete(String deleteID) {


        this.deleteID = deleteID;
        new CommonUtils().hideKeyboard(getActivity());


        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            new AlertMessage(getActivity(), getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
            return;
        }

        JSONObject jsonObject = null;
        try {
            // JSONObject.put declares a checked JSONException, hence the try.
            jsonObject = new JSONObject();
            jsonObject.put("id", deleteID);
        } catch (Exception e) {

        }

       // progress

        showProgress();



        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, "https://api.customer-service.example/api/customer/deleteAddress", jsonObject, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                Log.e("Res", "Res" + response);
                // The progress circle is closed before any alert, on both the success and the
                // error path.
                hideProgress();
                try {
                    new AlertMessage(getActivity(), getString(R.string.delete), getString(R.string.add_new_address_delete_sucessfully), ProfileFragment.this).show();
                    callHitGetAddress();

                } catch (Exception e1) {
                    e1.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                hideProgress();

                // Unlike the three fetches, a timeout here offers a retry (operation 5).
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(getActivity(), getString(R.string.internet_slow), getString(R.string.internet_slow_msg), ProfileFragment.this, ProfileFragment.this, 5).show();

                } else {


                    NetworkResponse response = error.networkResponse;

                    // A 401 shows the server's message with no retry and clears "login". If that
                    // body cannot be parsed, the generic server error with a retry is shown
                    // instead.
                    if (response != null && response.statusCode == 401) {

                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));

                            new AlertMessage(getActivity(), getString(R.string.error), jsonObject.getString("message"), ProfileFragment.this).show();
                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), ProfileFragment.this, ProfileFragment.this, 5).show();

                        }


                    } else if (response != null && response.statusCode == 500) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));

                            new ConfirmationAlertRetry(getActivity(), getString(R.string.error), jsonObject.getString("message"), ProfileFragment.this, ProfileFragment.this, 5).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), ProfileFragment.this, ProfileFragment.this, 5).show();

                        }


                    } else if (response != null && response.statusCode == 409) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.error), jsonObject.getString("message"), ProfileFragment.this, ProfileFragment.this, 5).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), ProfileFragment.this, ProfileFragment.this, 5).show();

                        }

                    } else {
                        new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), ProfileFragment.this, ProfileFragment.this, 5).show();
                    }


                }
            }
        }



        ) {
            // The body is JSON, so only the client id and bearer token are added here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                return params;
            }
        };


        // Same policy as the fetches: 33000 ms timeout, no retries.
        customJsonRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,
                0f));
        requestQueue.addToRequestQueue(customJsonRequest, "getDeleteAddress");

    }


    /**
     * Every field is sent as a string extra, and String.valueOf turns a null title or name into
     * the text "null". Request 1020 with result 1002 reloads the address row.
     */
    public void editAddress(AddressBean addressBean) {
        Intent intent = new Intent(getActivity(), EditAddress.class);
        intent.putExtra("id", String.valueOf(addressBean.getId()));
        intent.putExtra("addressTitle", String.valueOf(addressBean.getTitle()));
        intent.putExtra("address", String.valueOf(addressBean.getAddress()));
        intent.putExtra("countryId", String.valueOf(addressBean.getCountryID()));
        intent.putExtra("country", String.valueOf(addressBean.getCountryName()));
        intent.putExtra("stateId", String.valueOf(addressBean.getStateID()));
        intent.putExtra("state", String.valueOf(addressBean.getStateName()));
        intent.putExtra("cityId", String.valueOf(addressBean.getCityId()));
        intent.putExtra("city", String.valueOf(addressBean.getCityName()));

        intent.putExtra("zipCode", String.valueOf(addressBean.getZipCode()));
        startActivityForResult(intent, 1020);
    }


    /**
     * Request 1345 with result 1345 only shows a success alert; no list data changes.
     */
    public void changePassword() {

        Intent intent = new Intent(getActivity(), ChangePassword.class);
        startActivityForResult(intent, 1345);

    }

}
