/*
 * Lets the user pick a state from a searchable list loaded from a web service, then returns the
 * chosen id and name to the calling screen. onCreate binds the views, wires the search box, sets
 * up the recycler and then posts the states request. A successful response is parsed into
 * dataList, and a StateAdapter is built over it only when at least one state arrives. Failed
 * requests open retry dialogs whose confirmation calls back into this activity, which sends the
 * request again.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.ValueBean;
import quarelor.adapter.StateAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.AppConstants;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomStringRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each ConfirmationAlertRetry raised here gets this activity as its listener, so a confirmed retry
 * lands in onConfirmationCompleteRetry below.
 */
public class StateActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GeometricProgressView geometricProgressView;
    private TextView txtNoEvent;
    private SingletonRequestQueue requestQueue;

    private EditText edtSearch;
    private CardView card_view;
    /**
     * Holds every state parsed so far. parseData only appends to it, and the adapter is built over
     * this same list.
     */
    private ArrayList<ValueBean> dataList = new ArrayList<>();


    /**
     * Stays null until a response with at least one state arrives. The search watcher checks for
     * this before filtering.
     */
    StateAdapter stateAdapter = null;
    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Order matters: views must be bound before setRecyclerView uses them, and init must
        // create the request queue and preference helper before the request is sent, because
        // hitGetOfferService and its callbacks use both.
        findViewByIdS();
        init();
        setRecyclerView();
        hitGetOfferService();
    }

    private void init() {

        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
    }

    private void findViewByIdS() {

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        geometricProgressView = (GeometricProgressView) findViewById(R.id.progressView15);
        txtNoEvent = (TextView) findViewById(R.id.txtNoEvent);
        card_view = (CardView) findViewById(R.id.card_view);
        edtSearch = (EditText) findViewById(R.id.txtSearch);
        card_view.setVisibility(View.VISIBLE);
        edtSearch.setHint(getString(R.string.search_state));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // the adapter only exists once states have been loaded
                if (stateAdapter == null) {
                    return;
                }
                // The text is trimmed before filtering, so typing "  ka " filters on "ka". How
                // entries match is decided by the adapter's filter.
                stateAdapter.getFilter().filter(edtSearch.getText().toString().trim());
            }
        });
    }


    private void setRecyclerView() {

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    //progressbar
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        // The list and the empty message are hidden while loading. Only showOfferList or
        // showNoOfferList, reached through parseData, makes one of them visible again.
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    private void hideProgress() {
        // Only the spinner is hidden here. After an error, or a response that is not a JSON array,
        // the list and the empty text both stay hidden.
        geometricProgressView.setVisibility(View.GONE);

    }
    // adapter

    private void setAdapter() {

        // A new adapter is built over dataList on each successful load and replaces any earlier
        // one on the recycler.
        stateAdapter = new StateAdapter(dataList, this, this);

        recyclerView.setAdapter(stateAdapter);
    }

    //Hit getOfferService()
    private void hitGetOfferService() {

        new CommonUtils().hideKeyboard(this);

        // Without a connection only an alert is shown and nothing is queued, so the spinner never
        // appears.
        if (!new CommonUtils().isNetworkConnected(this)) {

            AlertMessage alertMessage = new AlertMessage(this, this.getString(R.string.no_internet_title), this.getString(R.string.no_internet_body), this);

            alertMessage.show();
            return;
        }

        showProgress();

        CustomStringRequest jsonObjectRequest = new CustomStringRequest(Request.Method.POST
                , "https://webapi.example/api/shared/states", AppConstants.countryID
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String responseString) {

                Log.e("Res", "Res" + responseString);
                try {

                    // The body must be a top-level JSON array. Anything else throws, is caught
                    // below and skips parseData.
                    JSONArray response = new JSONArray(responseString);
                    parseData(response);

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

                // With the retry policy set below, a timeout means the single 33-second attempt
                // ran out.
                if (error instanceof TimeoutError) {

                    // Every dialog raised from this listener passes type -100 to the retry
                    // callback.
                    ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(StateActivity.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg), StateActivity.this, StateActivity.this, -100);
                    confirmationAlertRetry.show();
                } else {

                    NetworkResponse networkResponse = error.networkResponse;

                    if (networkResponse != null && networkResponse.statusCode == 401) {

                        try {

                            // On a 401 the server's "message" field is shown, and the stored
                            // "login" value is then set to "false". If the body is not JSON or has
                            // no "message", the catch shows the generic retry dialog and the login
                            // value is left unchanged.
                            String jsonString = new String(networkResponse.data);
                            JSONObject jsonObject = new JSONObject(jsonString);
                            AlertMessage alertMessage = new AlertMessage(StateActivity.this, getString(R.string.error), jsonObject.getString("message"), StateActivity.this);
                            alertMessage.show();

                            sharedPreferenceHelper.saveSharedValue("login", "false");

                        } catch (Exception e) {
                            e.printStackTrace();

                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(StateActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), StateActivity.this, StateActivity.this, -100);
                            confirmationAlertRetry.show();
                        }

                    } else if (networkResponse != null && networkResponse.statusCode == 500) {

                        try {

                            // On a 500 the server's own message is offered with a retry. A body
                            // that fails to parse falls back to the generic server-error text.
                            String jsonString = new String(networkResponse.data);
                            JSONObject jsonObject = new JSONObject(jsonString);
                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(StateActivity.this, getString(R.string.error), jsonObject.getString("message"), StateActivity.this, StateActivity.this, -100);
                            confirmationAlertRetry.show();
                        } catch (Exception e) {
                            e.printStackTrace();

                            ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(StateActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), StateActivity.this, StateActivity.this, -100);
                            confirmationAlertRetry.show();
                        }
                    } else {

                        // Any other status, or an error with no network response at all, gets the
                        // generic server-error retry dialog.
                        ConfirmationAlertRetry confirmationAlertRetry = new ConfirmationAlertRetry(StateActivity.this, getString(R.string.server_erro), getString(R.string.server_error_msg), StateActivity.this, StateActivity.this, -100);
                        confirmationAlertRetry.show();
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                // Each states request carries this client_id header.
                headers.put("client_id", "YOUR_CLIENT_ID");

                return headers;
            }
        };

        // 33000 ms is the per-attempt timeout. With zero retries and a 0.0 backoff multiplier,
        // Volley sends the request once and reports a TimeoutError after about 33 seconds.
        int timeOut = 33000;

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, 0.0F));
        requestQueue.addToRequestQueue(jsonObjectRequest, "getEvent");
    }

    // interface ConfirmationAlertRetry method
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {

        // Only result 1 re-sends the states request. Any other result is ignored here.
        if (result == 1) {

            // A retry repeats the whole flow: the keyboard is hidden, the network is checked and
            // the spinner is shown again before the request is re-sent.
            hitGetOfferService();
        }
    }

    private void parseData(JSONArray response) {


        try {
            // A missing "id" or "stateName" throws out of the loop, but entries added before it
            // are kept. For example, with five items where the third lacks "stateName", two states
            // are shown.
            for (int i = 0; i < response.length(); i++) {

                JSONObject jsonObject = response.getJSONObject(i);

                ValueBean valueBean = new ValueBean();
                valueBean.setId(jsonObject.getString("id"));
                valueBean.setName(jsonObject.getString("stateName"));
                dataList.add(valueBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty array, or one whose first element fails, shows the no-results text and leaves
        // stateAdapter null, so typing in the search box does nothing.
        if (dataList.size() > 0) {

            showOfferList();
            setAdapter();
        } else {

            showNoOfferList();
        }

    }

    private void showOfferList() {

        // Visibility
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        txtNoEvent.setVisibility(View.GONE);
    }

    private void showNoOfferList() {

        // Visibility
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.VISIBLE);

    }

    /**
     * StateAdapter is given this activity, which can reach this public method. It returns the
     * chosen id and name under the "id" and "name" extras with result code 2001, then closes the
     * screen.
     */
    public void selectedItem(String id, String name) {

        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        setResult(2001, intent);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The up arrow closes the screen without calling setResult, so the caller gets
            // Android's default RESULT_CANCELED and no extras.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
