/*
 * Shows a list of outlets that offer coupons and opens a coupon screen for a chosen one. When its
 * view is created, the fragment binds its views, sets up a vertical list and posts the saved
 * restaurant guid to an outlet-list endpoint through Volley. The reply is parsed into dataList,
 * and then either the list or a no-entries message is shown. Failures raise alerts, several of
 * which offer a retry that re-sends the same request through onConfirmationCompleteRetry. The
 * spinner, the list and the empty-message text are switched only by small helpers that need the
 * views bound first.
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.appkudos.customershogunkings.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.OutletModal;
import quarelor.adapter.OutletListBookEventAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.gd.mymenucustomerelcharo.CouponActivity;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutletListCouponFragment extends Fragment implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {


    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private GeometricProgressView geometricProgressView;
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Shared by parseData, which refills it, and by the adapter, which is built from it; it is
     * created once per fragment instance and is not recreated with the view.
     */
    private ArrayList<OutletModal> dataList = new ArrayList<>();
    private TextView txtNoEvent;
    /**
     * Replaced with a new adapter each time a load yields at least one outlet.
     */
    OutletListBookEventAdapter cityAdapter=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_outlet, container, false);
        // Views are bound before setRecyclerView and before the request, because both of those use
        // recyclerView and the progress views.
        findViewByIdS(view);
        // init must run before hitGetOutLetList, which reads sharedPreferenceHelper for the body
        // and headers and queues through requestQueue.
        init();
        setRecyclerView();
        hitGetOutLetList();
        return view;
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(getActivity());
    }

    private void findViewByIdS(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        geometricProgressView = (GeometricProgressView) view.findViewById(R.id.progressView15);
        txtNoEvent = (TextView) view.findViewById(R.id.txtNoEvent);

    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Hides both the list and the empty message while loading, so neither stale list rows nor the
     * empty text shows behind the spinner.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    /**
     * Hides only the spinner; parseData has already chosen between the list and the empty message
     * by the time this runs on success.
     */
    private void hideProgress() {
        geometricProgressView.setVisibility(View.GONE);
    }

    private void setAdapter() {
        // The adapter receives this fragment and the shared dataList, so later changes to dataList
        // are seen by the adapter.
        cityAdapter = new OutletListBookEventAdapter(dataList, getActivity(), this,"3");
        recyclerView.setAdapter(cityAdapter);
    }


    private void hitGetOutLetList() {
        new CommonUtils().hideKeyboard(getActivity());
        // With no connection, the method shows an alert and returns before showProgress, so the
        // spinner never appears and no request is queued.
        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            AlertMessage alertMessage = new AlertMessage(getActivity(),
                    getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body), getActivity());
            alertMessage.show();
            return;
        }

        JSONObject jsonObject = null;
        // If building the body throws, jsonObject keeps whatever was put before the failure and is
        // still sent.
        try {
            jsonObject = new JSONObject();
            // The body asks for outlets with either delivery option, scoped to the restaurant guid
            // stored in shared preferences.
            jsonObject.put("Orderdeliveryoption", "Both");
            jsonObject.put("guid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));
        } catch (Exception ex) {
        }
        showProgress();

        CustomJsonRequest jsonObjectRequest = new CustomJsonRequest(
                Request.Method.POST, "https://webapi.example/api/restaurant/outletlist",
                jsonObject,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Res","Res"+response);
                        // The answer can arrive after the user has left this screen.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // The reply must be a top-level JSON array; if parsing fails,
                            // parseData is skipped and only the spinner is hidden.
                            JSONArray jsonArray = new JSONArray(response);
                            parseData(jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideProgress();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "response Error " + error.getMessage());
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                // A timeout offers a retry dialog; with the retry policy below, this happens after
                // a single attempt of about 33 seconds.
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(getActivity(), getString(R.string.internet_slow), getString(R.string.internet_slow_msg), getActivity(), OutletListCouponFragment.this, -100).show();
                } else {
                    final NetworkResponse response = error.networkResponse;
                    // A 401 shows the server's message and marks the user as logged out in shared
                    // preferences; if the body has no readable message, a generic server-error
                    // retry dialog is shown instead.
                    if ((response != null) && (response.statusCode == 401)) {
                        JSONObject error_message = null;
                        try {
                            error_message = new JSONObject(new String(response.data));
                            AlertMessage alertMessage = new AlertMessage(getActivity(), getString(R.string.error), error_message.getString("message"), getActivity());
                            alertMessage.show();

                            sharedPreferenceHelper.saveSharedValue("login", "false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), getActivity(), OutletListCouponFragment.this, -100).show();
                        }
                    } else if ((response != null) && (response.statusCode == 500)) {
                        JSONObject error_message = null;
                        try {
                            error_message = new JSONObject(new String(response.data));
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.error), error_message.getString("message"), getActivity(), OutletListCouponFragment.this, -100).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), getActivity(), OutletListCouponFragment.this, -100).show();
                        }
                    } else {
                        // Any other status, or an error with no network response at all, gets the
                        // generic server-error retry dialog.
                        new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro), getString(R.string.server_error_msg), getActivity(), OutletListCouponFragment.this, -100).show();

                    }
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request sends the client id and the same restaurant guid as the body, read
                // again from shared preferences when Volley builds the headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("client_id", "YOUR_CLIENT_ID");
                headers.put("guid", sharedPreferenceHelper.getSharedValue("restaurantGuid"));

                return headers;
            }


        };
        // Volley's DefaultRetryPolicy takes a 33000 ms timeout, zero retries and a zero backoff
        // multiplier, so the request is tried exactly once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                33000,
                0,
                0));
        requestQueue.addToRequestQueue(jsonObjectRequest, "getOutLetList");
    }


    /**
     * All the retry dialogs in this class pass -100 as their id; the id is ignored here, and a
     * status of 1 re-sends the whole request, including the connection check and the spinner.
     */
    @Override
    public void onConfirmationCompleteRetry(int status, int id) {
        if (status == 1) {
            hitGetOutLetList();
        }
    }

    /**
     * Fills dataList from the outlet array and then shows either the list or the empty message.
     */
    private void parseData(JSONArray jsonArray) {

        try {
            // dataList is cleared first, so a load after the view is made again or a retry does
            // not list the outlets twice.
            dataList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is parsed in its own try, so an outlet missing any field read below
                // is dropped while the rest of the array is still processed.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OutletModal outletModal = new OutletModal();
                    outletModal.setId(jsonObject.getInt("id"));
                    outletModal.setGuid(jsonObject.getString("guid"));
                    outletModal.setOutletName(jsonObject.getString("outletName"));
                    outletModal.setOwnerName(jsonObject.getString("ownerName"));
                    outletModal.setEmail(jsonObject.getString("email"));
                    outletModal.setMobile1(jsonObject.getString("mobile1"));
                    outletModal.setMobile2(jsonObject.getString("mobile2"));
                    outletModal.setAddress(jsonObject.getString("address"));
                    outletModal.setCityId(jsonObject.getString("cityId"));
                    outletModal.setCityList(jsonObject.getString("cityList"));
                    outletModal.setState(jsonObject.getString("stateId"));
                    outletModal.setStateList(jsonObject.getString("stateList"));
                    outletModal.setCountryId(jsonObject.getString("countryId"));
                    outletModal.setCountryList(jsonObject.getString("countryList"));
                    outletModal.setTimeZoneMasterId(jsonObject.getString("timeZoneMasterId"));
                    outletModal.setTimeZoneMasterList(jsonObject.getString("timeZoneMasterList"));
                    outletModal.setZipCode(jsonObject.getString("zipCode"));
                    outletModal.setMapLocation(jsonObject.getString("mapLocation"));
                    outletModal.setDescription(jsonObject.getString("description"));
                    outletModal.setOrderDeliveryOption(jsonObject.getString("orderDeliveryOption"));

                    outletModal.setScheduleOrder(jsonObject.getBoolean("isScheduleOrderEnabled"));
                    outletModal.setEvent(jsonObject.getBoolean("isEvent"));
                    outletModal.setBookTable(jsonObject.getBoolean("isTableBooking"));

                    // orderDeliveryOption is read both as text above and as a number here; 1 gives
                    // the delivery-only title, 2 pickup-only and 3 both. Any other value, say 4,
                    // leaves the title unset but keeps the outlet.
                    if (jsonObject.getInt("orderDeliveryOption") == 1) {
                        outletModal.setOrderDeliveryOptionTitle(getString(R.string.only_delivery));
                    } else if (jsonObject.getInt("orderDeliveryOption") == 2) {
                        outletModal.setOrderDeliveryOptionTitle(getString(R.string.only_pickup));
                    } else if (jsonObject.getInt("orderDeliveryOption") == 3) {
                        outletModal.setOrderDeliveryOptionTitle(getString(R.string.both_delivery_pickup));
                    }

                    // only outlets offering coupons are listed
                    if (jsonObject.getBoolean("isCoupon")) {
                        dataList.add(outletModal);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // For example, three outlets where only one has isCoupon true leave a size of 1, so the
        // list is shown with one row; zero matches show txtNoEvent instead.
        if (dataList.size() > 0) {
            showOfferList();
            setAdapter();
        } else {
            showNoOfferList();
        }
    }

    /**
     * Used only after a successful parse with at least one outlet; it also clears the spinner in
     * case hideProgress has not run yet.
     */
    private void showOfferList() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        txtNoEvent.setVisibility(View.GONE);
    }

    private void showNoOfferList() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.VISIBLE);
    }


    /**
     * Opens CouponActivity for the given outlet, passing its id, name, guid, address and delivery
     * option as string extras, and requests a result with code 3001.
     */
    public void showSubmit(OutletModal modal) {
        Intent i = new Intent(getActivity(), CouponActivity.class);
        i.putExtra("id", String.valueOf(modal.getId()));
        i.putExtra("name", String.valueOf(modal.getOutletName()));
        i.putExtra("guid", String.valueOf(modal.getGuid()));
        i.putExtra("address", String.valueOf(modal.getAddress()));
        i.putExtra("Orderdeliveryoption_available", String.valueOf(modal.getOrderDeliveryOption()));
        startActivityForResult(i, 3001);
    }

    /**
     * Opens the first outlet in dataList; dataList must hold at least one entry, or get(0) throws.
     */
    private void openSubmited() {
        showSubmit(dataList.get(0));
    }

}
