/*
 * Shows the details of one placed order. It reads a batch number from the launching intent and
 * posts it to the order-view endpoint with the stored access token. It then turns the JSON reply
 * into rows of a RecyclerView. onCreate must bind the toolbar and views and read the batch number
 * before hitViewOrderService runs, because the request URL and the visibility toggles depend on
 * them. A successful reply goes through parseData, which fills one ConfirmOrderBean and adds
 * clones of it, each tagged with a view type, to dataList for ViewConfirmOrderAdapter. Failed
 * replies are sorted by timeout and HTTP status into alert or retry dialogs, and a 401 also stores
 * the login flag as false.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

import quarelor.Model.AddOns;
import quarelor.Model.ConfirmOrderBean;
import quarelor.Model.MenuItemsBean;
import quarelor.Model.TaxBean;
import quarelor.adapter.ViewConfirmOrderAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.CustomJsonRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewConfirmOrder extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {
    /**
     * Defaults to empty, but getBundleData overwrites it whenever extras exist. Bundle.getString
     * gives null when the key is absent, and the URL then carries the text null.
     */
    private String batchNo="";
    /**
     * Shared Volley queue obtained in init; the order request of this screen is added to it with a
     * tag.
     */
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Circle dialog behind showProgress and hideProgress; the order load itself uses progressView
     * instead.
     */
    private ProgressDialogSecond progressDialogSecond;
    private Toolbar toolbar;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView my_recycler_view;
    private TextView txtNoRecord;
    /**
     * Inline spinner that showProgressScreen swaps in for the list and the empty text while the
     * request is in flight.
     */
    private GeometricProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // setToolbar runs first because setToolbarText writes into the toolbar field it binds;
        // init must also run before the request so the queue and preferences exist.
        setToolbar();
        init();
        findViewById();
        // The batch number has to be read before hitViewOrderService builds its URL from it.
        getBundleData();
        new CommonUtils().hideKeyboard(this);


        // Needs my_recycler_view from findViewById, so it cannot move above that call.
        setRecyclerView();

        hitViewOrderService();


    }

    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        my_recycler_view.setLayoutManager(layoutManager);
        my_recycler_view.setItemAnimator(new DefaultItemAnimator());
    }

    // This is OnCreate Binding Finding all
    private void findViewById() {
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        progressView = (GeometricProgressView) findViewById(R.id.progressView15);
        txtNoRecord = (TextView)findViewById(R.id.txtNoRecord);
    }

    private void showProgressScreen() {
        my_recycler_view.setVisibility(View.GONE);
        txtNoRecord.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgressScreen() {
        my_recycler_view.setVisibility(View.VISIBLE);
        // Both the list and the empty text become visible here. On success parseData then hides
        // whichever does not apply; on the error path both stay visible.
        txtNoRecord.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    //This Method Get Data From Previous Activity
    private void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            batchNo = bundle.getString("batch_no");
        }
    }
    // This OnCreate For SetToolbar
    private void setToolbar() {

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the Up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarText(getString(R.string.view_order_detail));
    }
    // Thisis OnCreate for SharedPreference HElper For Get and Save Data and Singleton Request Queue initlization for Api Hiting
    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper=new SharedPreferenceHelper(this);
        progressDialogSecond=new ProgressDialogSecond();
    }
    // Activity Destroyed Here
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    // Thsi is Toolbar Set Text
    public void setToolbarText(String mTitle) {
        toolbar.setTitle(mTitle);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up simply closes this screen, returning to the activity that launched it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgress() {
        progressDialogSecond.showDialogCircle(this);
    }

    private void hideProgress() {
        progressDialogSecond.cancelCircleProgress();
    }


    // Checks the login flag only; nothing is done with the result
    private void callUserRewardPoint(){


        if(sharedPreferenceHelper.getSharedValue("login").equals("true")){


        }
    }


    // Hit View Order Service
    public void hitViewOrderService(){
        new CommonUtils().hideKeyboard(this);

        // Without a connection only an alert is shown and no request is queued, so the progress
        // view never appears.
        if(!new CommonUtils().isNetworkConnected(this)){
            AlertMessage message=new AlertMessage(this,getString(R.string.no_internet_title),getString(R.string.no_internet_body),this);
            message.show();

        }
        else{
            // Hides the list and empty text until one of the two listeners below calls
            // hideProgressScreen.
            showProgressScreen();
            // POST with a null body: the batch number travels only in the query string, appended
            // as is without encoding.
            CustomJsonRequest orderLogInService = new CustomJsonRequest(Request.Method.POST, "https://api.example/api/orders/vieworder?batchNo="+batchNo
                    , null, new Response.Listener<String>() {
                @Override
                public void onResponse(String  object) {
                    Log.e("Res","Res"+object);
                    hideProgressScreen();
                    try {
                        // parseData catches its own parsing errors; this catch covers anything
                        // thrown outside that inner try, such as while setting the adapter.
                        parseData(object);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "response Error " + error.getMessage());
                    hideProgressScreen();



                    // Timeouts follow from the retry policy below: with no retries, a reply slower
                    // than 33 seconds ends up here.
                    if (error instanceof TimeoutError) {
                        ConfirmationAlertRetry message = new ConfirmationAlertRetry(ViewConfirmOrder.this, getString(R.string.internet_slow), getString(R.string.internet_slow_msg),ViewConfirmOrder.this, ViewConfirmOrder.this, 5);
                        message.show();

                    } else {

                        // networkResponse is null for failures with no HTTP reply, and those fall
                        // through to the final generic branch.
                        NetworkResponse response = error.networkResponse;



                        // A 401 shows the server's message field and then marks the user logged
                        // out by saving login as false. If the body is not JSON or lacks message,
                        // the generic server-error retry dialog appears instead and the login flag
                        // is left unchanged.
                        if(response!=null && response.statusCode==401) {
                            try {
                                JSONObject object  = new JSONObject(new String(response.data));
                                AlertMessage message=new AlertMessage(ViewConfirmOrder.this,getString(R.string.error),object.getString("message"),ViewConfirmOrder.this);
                                message.show();
                                sharedPreferenceHelper.saveSharedValue("login", "false");

                            }catch (Exception e){
                                e.printStackTrace();
                                ConfirmationAlertRetry message = new ConfirmationAlertRetry(ViewConfirmOrder.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewConfirmOrder.this, ViewConfirmOrder.this, 5);
                                message.show();

                            }
                        }else if(response!=null && response.statusCode==500){

                            try {
                                JSONObject object  = new JSONObject(new String(response.data));
                                ConfirmationAlertRetry message = new ConfirmationAlertRetry(ViewConfirmOrder.this, getString(R.string.error), object.getString("message"), ViewConfirmOrder.this, ViewConfirmOrder.this, 5);
                                message.show();

                            }catch (Exception e){
                                e.printStackTrace();
                                ConfirmationAlertRetry message = new ConfirmationAlertRetry(ViewConfirmOrder.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewConfirmOrder.this, ViewConfirmOrder.this, 5);
                                message.show();

                            }

                        }else if(response!=null && response.statusCode==409){

                            try {
                                JSONObject object  = new JSONObject(new String(response.data));
                                ConfirmationAlertRetry message = new ConfirmationAlertRetry(ViewConfirmOrder.this, getString(R.string.error), object.getString("message"), ViewConfirmOrder.this, ViewConfirmOrder.this, 5);
                                message.show();

                            }catch (Exception e){
                                e.printStackTrace();
                                ConfirmationAlertRetry message = new ConfirmationAlertRetry(ViewConfirmOrder.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewConfirmOrder.this, ViewConfirmOrder.this, 5);
                                message.show();

                            }

                        }
                        else{
                            // Any other status, or no response at all, gets the generic
                            // server-error retry dialog.
                            ConfirmationAlertRetry message = new ConfirmationAlertRetry(ViewConfirmOrder.this, getString(R.string.server_erro), getString(R.string.server_error_msg), ViewConfirmOrder.this, ViewConfirmOrder.this, 5);
                            message.show();

                        }


                    }

                }
            })
            {


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are built when Volley sends the request, so the access token is read
                    // from preferences at that moment rather than when the request object was
                    // created.
                    Map<String, String>  params = new HashMap();
                    params.put("client_id", "YOUR_CLIENT_ID");
                    params.put("Authorization", "Bearer "+sharedPreferenceHelper.getSharedValue("access_token"));

                    return params;
                }
            };

            // 33000 ms timeout, zero retries and a zero backoff multiplier, so the request is
            // attempted exactly once.
            orderLogInService.setRetryPolicy(new DefaultRetryPolicy(33000, 0,  0f));
            requestQueue.addToRequestQueue(orderLogInService,"getCreateFinalHit");

        }

    }

    /**
     * Every key is fetched with a get method, so any missing key makes JSONObject throw, and the
     * catch below swallows it. If that happens before the rows are added, dataList stays empty and
     * the no-record text is shown.
     */
    private void parseData(String  object) {
        try {

            JSONObject jsonObject = new JSONObject(object);
            ConfirmOrderBean confirmOrderBean = new ConfirmOrderBean();


            // Order-level amounts and dates are kept as strings exactly as the server sent them.
            confirmOrderBean.setOrderId(jsonObject.getString("orderid"));
            confirmOrderBean.setOrderDate(jsonObject.getString("orderdate"));
            confirmOrderBean.setDeliveryOption(jsonObject.getString("orderdeliveryoption"));
            confirmOrderBean.setOrderTotalWithTax(jsonObject.getString("ordertotalwithtax"));
            confirmOrderBean.setNote(jsonObject.getString("note"));
            confirmOrderBean.setTipAmount(jsonObject.getString("orderTipAmount"));
            confirmOrderBean.setDeliveryCharges(jsonObject.getString("deliverycharges"));
            confirmOrderBean.setApplicableCouponDiscount(jsonObject.getString("coupondiscount"));
            confirmOrderBean.setApplicableRewardPointsDiscount(jsonObject.getString("rewardpointdiscount"));
            confirmOrderBean.setFreshRewardPoints(jsonObject.getString("freshrewardpoints"));
            confirmOrderBean.setScheduleOrderDate(jsonObject.getString("scheduleorderdate"));
            confirmOrderBean.setOutletName(jsonObject.getString("outletName"));


            JSONArray jsonArray = jsonObject.getJSONArray("orderpayments");

            // Each pass overwrites the same two fields, so only the last payment entry survives.
            // For entries A paying 10 and B paying 20, the bean ends with mode B and toPay 20.
            for (int i=0;i<jsonArray.length();i++){
                JSONObject object1 = jsonArray.getJSONObject(i);

                confirmOrderBean.setPaymentMode(object1.getString("paymode"));
                confirmOrderBean.setToPay(object1.getString("orderamount"));

            }

            JSONArray jsonArrayTax = jsonObject.getJSONArray("ordertaxes");
            ArrayList<TaxBean>taxList=new ArrayList<>();
            // Unlike payments, every tax entry is kept, each as its own TaxBean in order.
            for (int i=0;i<jsonArrayTax.length();i++){
                JSONObject object1 = jsonArrayTax.getJSONObject(i);
                TaxBean bean=new TaxBean();
                bean.setName(object1.getString("taxName"));
                bean.setAmount(object1.getString("amount"));
                taxList.add(bean);
            }
            confirmOrderBean.setTaxList(taxList);



            JSONArray jsonArrayCustomer = jsonObject.getJSONArray("customer");

            // Same overwrite pattern as payments: the last customer object supplies the phone,
            // name, email and delivery address.
            for (int i=0;i<jsonArrayCustomer.length();i++){
                JSONObject object1 = jsonArrayCustomer.getJSONObject(i);
                confirmOrderBean.setMobileNo(object1.getString("mobileno"));
                confirmOrderBean.setUserName(object1.getString("username"));
                confirmOrderBean.setEmail(object1.getString("email"));
                confirmOrderBean.setDeliveryAddress(object1.getString("deliveryaddress"));

            }

            // Currency comes from stored preferences, not from the reply, and is copied into each
            // item bean below.
            confirmOrderBean.setCurrency(sharedPreferenceHelper.getSharedValue("r_currency"));
            JSONArray jsonArrayItem = jsonObject.getJSONArray("orderdetails");
            ArrayList<MenuItemsBean>itemList=new ArrayList<>();
            for (int i=0;i<jsonArrayItem.length();i++){
                JSONObject object1 = jsonArrayItem.getJSONObject(i);
                MenuItemsBean bean=new MenuItemsBean();
                bean.setItemName(object1.getString("itemname"));
                // Item prices and quantity are read as numbers, so a non-numeric value here aborts
                // the whole parse.
                bean.setUnitPrice(object1.getDouble("unitprice"));
                bean.setQty(object1.getInt("unitsordered"));
                bean.setCurrency(confirmOrderBean.getCurrency());
                bean.setCalculatedPrice(object1.getDouble("total"));
                ArrayList<AddOns>addonsList=new ArrayList<>();
                // Only the add-on name is kept from each orderaddons entry; an item must still
                // carry that array, even if empty.
                JSONArray jsonArrayItemAddon=object1.getJSONArray("orderaddons");
                for (int j=0;j<jsonArrayItemAddon.length();j++){
                    JSONObject object2 = jsonArrayItemAddon.getJSONObject(j);
                    AddOns addOns=new AddOns();
                    addOns.setName(object2.getString("addonname"));
                     addonsList.add(addOns);
                }
                bean.setAddOnsList(addonsList);
                itemList.add(bean);
            }
            confirmOrderBean.setItemsBeanArrayList(itemList);


            // This is Only Top Order NO and Date
            ConfirmOrderBean topDetail = (ConfirmOrderBean) confirmOrderBean.clone();
            // Each row is a clone of the same fully filled bean, told apart only by the view type
            // it is tagged with for the adapter.
            topDetail.setViewType(0);
            dataList.add(topDetail);

            // This is Only Customer Detail
            ConfirmOrderBean customer = (ConfirmOrderBean) confirmOrderBean.clone();
            customer.setViewType(1);
            dataList.add(customer);

            // Tax Detail only when taxes are present
            if(taxList.size()>0){
                // With taxes the list gets rows of types 0, 1, 3, 4 and 9, which is five rows. An
                // empty ordertaxes array gives 0, 1, 4 and 9, which is four rows.
                ConfirmOrderBean tax = (ConfirmOrderBean) confirmOrderBean.clone();
                tax.setViewType(3);
                dataList.add(tax);
            }

            // This is For Payment Detail
            ConfirmOrderBean payment = (ConfirmOrderBean) confirmOrderBean.clone();
            payment.setViewType(4);
            dataList.add(payment);

            // This is For Payment Summary
            ConfirmOrderBean summary = (ConfirmOrderBean) confirmOrderBean.clone();
            summary.setViewType(9);
            dataList.add(summary);
        }catch (Exception e){
            e.printStackTrace();
        }


        // An empty list here means parsing failed before any row was added, so only the no-record
        // text is shown.
        if(dataList.size()>0){
            my_recycler_view.setVisibility(View.VISIBLE);
            txtNoRecord.setVisibility(View.GONE);
            setMainMeuAdapter();
        }else{
            my_recycler_view.setVisibility(View.GONE);
            txtNoRecord.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only appended to in this class, never cleared, and handed by reference to the adapter.
     */
    ArrayList<ConfirmOrderBean>dataList=new ArrayList<>();
    ViewConfirmOrderAdapter viewCartItemAdapter=null;
    // This is SetmainMenu Adapter
    public void setMainMeuAdapter(){
        // Builds a fresh adapter over the same dataList on every call, passing this activity twice
        // and an empty string as the last argument.
        viewCartItemAdapter=new ViewConfirmOrderAdapter(dataList,this,this,"");
        my_recycler_view.setAdapter(viewCartItemAdapter);
    }

    // This is Interface of Cancel And Retry
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {

    }
}
