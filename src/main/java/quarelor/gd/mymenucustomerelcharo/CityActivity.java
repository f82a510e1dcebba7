/*
 * Shows the cities of one state in a searchable list and hands the chosen city back to the caller.
 * The state id arrives as the "id" Intent extra and is posted as the request body. The response
 * must be a JSON array whose objects supply "id" and "cityName" for each ValueBean added to
 * dataList. Once at least one city has been parsed a CityAdapter is built over dataList, and from
 * then on the search box filters it. Load failures raise dialogs tagged -100, confirming any of
 * them reloads the list, and selectedItem finishes with result code 2002 carrying the city's id
 * and name.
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.ValueBean;
import quarelor.adapter.CityAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomStringRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry{

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GeometricProgressView geometricProgressView;

    private ArrayList<ValueBean> dataList= new ArrayList<>();

    private TextView txtNoEvent;
    private SingletonRequestQueue requestQueue;
    private CardView card_view;
    private EditText edtSearch;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Stays "" when the activity starts without extras; getBundleData must run before
     * hitGetOfferService, which posts this value.
     */
    private String stateId="";
    /**
     * Stays null until a load produces at least one city; the search watcher checks for that
     * before filtering.
     */
    CityAdapter cityAdapter=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);
        // findViewByIdS, getBundleData and init must all come before hitGetOfferService, which
        // uses the views, stateId and the queue right away.
        setToolbar();
        findViewByIdS();
        getBundleData();
        init();
        setRecyclerView();
        hitGetOfferService();
    }

    /**
     * Set toolbar
     */

    private void setToolbar(){
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void getBundleData(){
        Bundle bundle=getIntent().getExtras();
        // bundle.getString returns null when extras exist without an "id" key, and that null
        // replaces the "" default.
        if(bundle!=null)
            stateId=bundle.getString("id");
    }

    private void init(){
        requestQueue=SingletonRequestQueue.getInstance();
        sharedPreferenceHelper=new SharedPreferenceHelper(this);
    }

    private void findViewByIdS(){
        recyclerView=(RecyclerView)findViewById(R.id.my_recycler_view);
        geometricProgressView=(GeometricProgressView)findViewById(R.id.progressView15);
        txtNoEvent=(TextView)findViewById(R.id.txtNoEvent);
        card_view=(CardView)findViewById(R.id.card_view);
        edtSearch=(EditText)findViewById(R.id.txtSearch);
        // The search card is shown and given the city hint before any data arrives.
        card_view.setVisibility(View.VISIBLE);
        edtSearch.setHint(getString(R.string.search_city));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Filters on the trimmed text after every edit; text typed before the list loads is
            // not applied to the adapter created later.
            @Override
            public void afterTextChanged(Editable s) {
                // adapter exists only once cities have been loaded
                if(cityAdapter!=null)
                    cityAdapter.getFilter().filter(edtSearch.getText().toString().trim());
            }
        });
    }

    private void setRecyclerView(){
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    // progress bar show and hide
    private void showProgress(){
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.GONE);
    }

    /**
     * Only the spinner is hidden here, so whichever of the list or the empty message parseData
     * chose stays visible, and after a parse failure both stay hidden.
     */
    private void hideProgress(){
        geometricProgressView.setVisibility(View.GONE);
    }

    private void setAdapter(){
        // Called only from parseData once dataList has entries; the adapter receives this activity
        // along with the list.
        cityAdapter=new CityAdapter(dataList,this,CityActivity.this);
        recyclerView.setAdapter(cityAdapter);
    }


    /**
     * Fetches the cities of the selected state
     */

    private void hitGetOfferService(){
        // hide soft keyboard
        new CommonUtils().hideKeyboard(CityActivity.this);

        // check for network connection
        if(!new CommonUtils().isNetworkConnected(CityActivity.this)){
            // When offline, a plain AlertMessage is shown instead of a retry dialog, and nothing
            // is queued.
            new AlertMessage(CityActivity.this,getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body),CityActivity.this).show();
            return;
        }
        Log.e("stateId"," state Id "+stateId);
        showProgress();
        // generate request object
        CustomStringRequest customStringRequest=new CustomStringRequest(Request.Method.POST, "https://service-host.example/api/shared/cities",stateId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res","Res"+response);
                try{
                    // The whole response must be a JSON array; a JSON object or a non-JSON body
                    // lands in the catch and raises the retry dialog.
                    JSONArray jsonArray=new JSONArray(response);
                    parseData(jsonArray);
                }catch (Exception e){
                    e.printStackTrace();
                    new ConfirmationAlertRetry(CityActivity.this, getString(R.string.server_erro),
                            getString(R.string.server_error_msg), CityActivity.this, CityActivity.this, -100).show();
                }
                // The progress view is hidden even if parsing failed. In that case the list stays
                // hidden and the server error dialog offers a retry.
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error","response Error "+error.getMessage());
                // Only timeout, 401 and 500 get their own handling here; every other status, and
                // errors without a networkResponse, show the generic retry dialog.
                hideProgress();
                // check for timeout error
                if(error instanceof TimeoutError){
                    new ConfirmationAlertRetry(CityActivity.this,getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg),CityActivity.this,CityActivity.this,
                            -100).show();
                }
                // check if authentication failed
                else if(error.networkResponse!=null && error.networkResponse.statusCode==401){
                    // The "login" preference is set to "false" only when the 401 body parses and
                    // has "message"; otherwise the generic retry dialog appears and "login" keeps
                    // its value.
                    try{
                        JSONObject jsonObject=new JSONObject(new String(error.networkResponse.data));
                        new AlertMessage(CityActivity.this,getString(R.string.error),jsonObject.getString("message"),
                                CityActivity.this).show();
                        sharedPreferenceHelper.saveSharedValue("login","false");

                    } catch (Exception e) {
                        e.printStackTrace();
                        new ConfirmationAlertRetry(CityActivity.this,getString(R.string.server_erro),
                                getString(R.string.server_error_msg),CityActivity.this,CityActivity.this,
                                -100).show();
                    }
                } // check for server alert
                else if(error.networkResponse!=null && error.networkResponse.statusCode==500){
                    try{
                        JSONObject jsonObject=new JSONObject(new String(error.networkResponse.data));
                        new ConfirmationAlertRetry(CityActivity.this,getString(R.string.error),
                                jsonObject.getString("message"), CityActivity.this,CityActivity.this, -100).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        new ConfirmationAlertRetry(CityActivity.this,getString(R.string.server_erro),
                                getString(R.string.server_error_msg),CityActivity.this,CityActivity.this,
                                -100).show();
                    }
                }else{
                    new ConfirmationAlertRetry(CityActivity.this,getString(R.string.server_erro),
                            getString(R.string.server_error_msg),CityActivity.this,CityActivity.this,
                            -100).show();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<String, String>();
                // Only client_id is sent; unlike the change-password request, no bearer token is
                // attached.
                headers.put("client_id","YOUR_CLIENT_ID");
                return headers;
            }
        };
        // Same policy as the change-password request: a 33-second timeout and no automatic retry.
        customStringRequest.setRetryPolicy(new DefaultRetryPolicy(33000,0, 0.0F));
        requestQueue.addToRequestQueue(customStringRequest,"getEvent");
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // Any confirmation with result 1 reloads the list. The -100 type tag is not checked here.
        if(result==1){
            hitGetOfferService();
        }
    }

    private void parseData(JSONArray jsonArray){
        try{
            // A failure on any element stops the loop, but cities added before it remain: if the
            // third of three objects lacks "cityName", two cities are listed.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject dataJson=jsonArray.getJSONObject(i);
                ValueBean valueBean=new ValueBean();
                valueBean.setId(dataJson.getString("id"));
                valueBean.setName(dataJson.getString("cityName"));
                dataList.add(valueBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A non-empty list shows the RecyclerView and builds the adapter; zero cities, including
        // an empty array [], show the txtNoEvent message instead.
        if(dataList.size()>0){
            showOfferList();
            setAdapter();
        }else
            showNoOfferList();
    }

    private void showOfferList(){
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        txtNoEvent.setVisibility(View.GONE);
    }

    private void showNoOfferList(){
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        txtNoEvent.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the picked city under result code 2002 with "id" and "name" extras, then closes the
     * screen.
     */
    public void selectedItem(String id,String name){
        Intent intent=new Intent();
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        setResult(2002,intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up navigation finishes without calling setResult, so the caller never sees a
                // 2002 result from this path.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
