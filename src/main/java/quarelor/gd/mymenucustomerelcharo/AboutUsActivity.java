/*
 * Shows a restaurant's profile in three swipeable tabs, filled from one POST request made when the
 * screen is created. onCreate builds the toolbar and pager, creates the three tab fragments, then
 * calls hitAboutUs, which posts the request with a client_id header and hands a successful body to
 * parseData. parseData splits the single JSON object into three lists of AboutBeanRestaurant
 * entries, one per tab, each tagged with an id giving its row, and passes each list to its
 * fragment's setAdapter. Failures show a retry dialog whose callback, onConfirmationCompleteRetry,
 * reissues the request. The fragments must exist before the response arrives, so setupViewPager
 * has to run before hitAboutUs.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.AboutBeanRestaurant;
import quarelor.adapter.ViewPagerAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.ProgressDialogSecond;
import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.frag.AboutFirst;
import quarelor.gd.frag.AboutSecond;
import quarelor.gd.frag.AboutThree;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

/**
 * Implements the retry-dialog callback so that every ConfirmationAlertRetry built with this
 * activity as listener and type 1 can reissue the profile request.
 */
public class AboutUsActivity extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The tab fragments are kept in fields because parseData hands each one its list after the
     * response arrives; they are assigned only in setupViewPager.
     */
    AboutFirst aboutFirst;
    AboutSecond aboutSecond;
    AboutThree aboutThree;
    /**
     * Shared Volley queue obtained in onCreate; the request is added to it with a tag.
     */
    private SingletonRequestQueue requestQueue;
    private ProgressDialogSecond progressDialogSecond;
    /**
     * Used only to store login as false when the server answers 401.
     */
    private SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Order matters here: views are looked up before the pager is built, the pager gets its
     * adapter before the tabs are bound to it, and the request starts last so that its response
     * finds the fragments already created.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Shows the up arrow whose click onOptionsItemSelected turns into finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        requestQueue = SingletonRequestQueue.getInstance();
        progressDialogSecond = new ProgressDialogSecond();
        sharedPreferenceHelper = new SharedPreferenceHelper(this);

        findViewByIds();

        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);
        // Selected and unselected tab text are both white, so the text colour does not change when
        // a tab is selected.
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"),Color.parseColor("#ffffff"));

        hitAboutUs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelPendingRequests("getAboutus");
    }

    private void findViewByIds() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    /**
     * Tabs appear in the order added, with titles from the first_one, second_one and three string
     * resources; the fragment instances stored here are the ones parseData fills later.
     */
    private void setupViewPager(ViewPager viewPager) {
        aboutFirst = new AboutFirst();
        aboutSecond = new AboutSecond();
        aboutThree = new AboutThree();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(aboutFirst, getString(R.string.first_one));
        adapter.addFragment(aboutSecond,getString(R.string.second_one));
        adapter.addFragment(aboutThree, getString(R.string.three));
        viewPager.setAdapter(adapter);
    }

    /**
     * showProgress and hideProgress wrap one ProgressDialogSecond instance; hitAboutUs shows it
     * before queuing and both the success and error listeners hide it.
     */
    private void showProgress(){
        progressDialogSecond.showDialogCircle(this);
    }

    private void hideProgress(){
        progressDialogSecond.cancelCircleProgress();
    }

    //hit aboutUsService
    private void hitAboutUs(){
        // Without a connection no request is made and no progress dialog is shown; only the
        // no-internet AlertMessage appears.
        if (new CommonUtils().isNetworkConnected(this)){
            showProgress();
            Log.e("send Detail", " url " + "https://api.restaurant.example/api/restaurant/profile");
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://api.restaurant.example/api/restaurant/profile",
                    new Response.Listener<String>() {
                        // Runs on success: the body is logged, parsed into the three tabs and then
                        // the progress dialog is closed; parseData catches its own exceptions, so
                        // hideProgress is reached even for a malformed body.
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", response);
                            parseData(response);
                            hideProgress();

                        }
                    },
                    new Response.ErrorListener() {
                        // Progress is hidden first, then one of three dialogs is chosen, all
                        // created with type 1, so any of them can lead back to hitAboutUs
                        // through onConfirmationCompleteRetry.
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            hideProgress();
                            Log.e("Error.Response","Errrorfhhh");

                            // With the retry policy below allowing zero retries, a single attempt
                            // that runs past 33000 ms is reported here as a TimeoutError and gets
                            // the slow-internet dialog.
                            if (volleyError instanceof TimeoutError) {
                                new ConfirmationAlertRetry(AboutUsActivity.this ,getString(R.string.internet_slow),getString(R.string.internet_slow_msg), AboutUsActivity.this, AboutUsActivity.this,1).show();
                            } else {
                                NetworkResponse networkResponse = volleyError.networkResponse;
                                // Only a 401 reply is read as JSON; a null networkResponse or any
                                // other status falls to the generic server error dialog below.
                                if (networkResponse !=null && networkResponse.statusCode == 401) {
                                    try {
                                        Log.e("Data","Data"+new String(networkResponse.data));
                                        JSONObject jsonObject = new JSONObject(new String(networkResponse.data));
                                        // The dialog shows the server's message field; login is
                                        // stored as false only after this line succeeds, so if the
                                        // body is not JSON or lacks message, the catch shows the
                                        // generic error and login is left unchanged.
                                        new ConfirmationAlertRetry(AboutUsActivity.this ,getString(R.string.error),jsonObject.getString("message"), AboutUsActivity.this, AboutUsActivity.this,1).show();
                                        sharedPreferenceHelper.saveSharedValue("login","false");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        new ConfirmationAlertRetry(AboutUsActivity.this ,getString(R.string.server_erro),getString(R.string.server_error_msg), AboutUsActivity.this, AboutUsActivity.this,1).show();
                                    }
                                }else{
                                    new ConfirmationAlertRetry(AboutUsActivity.this ,getString(R.string.server_erro), getString(R.string.server_error_msg), AboutUsActivity.this, AboutUsActivity.this,1).show();
                                }
                            }
                        }
                    }){
                // Every attempt sends one header, client_id; getParams is not overridden, so the
                // POST carries no form parameters.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("client_id", "YOUR_CLIENT_ID");
                    return headers;
                }
            };

            //add to request queue
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    33000,
                    0,
                    0.0f));
            // Queued under the tag getAboutus after the retry policy above: a 33000 ms timeout,
            // zero retries and a backoff multiplier of 0, so one slow attempt goes straight to the
            // TimeoutError branch.
            requestQueue.addToRequestQueue(stringRequest, "getAboutus");

        }else {
            new AlertMessage(this ,getString(R.string.no_internet_title), getString(R.string.no_internet_body), this).show();
        }
    }

    /**
     * One list per tab; parseData appends entries whose id matches their index in the list (0 to
     * 4, 0 to 5 and 0 to 1) and then gives each list to its fragment.
     */
    ArrayList<AboutBeanRestaurant> first = new ArrayList<>();
    ArrayList<AboutBeanRestaurant> second = new ArrayList<>();
    ArrayList<AboutBeanRestaurant> three = new ArrayList<>();

    /**
     * Reads every field from the top level of one JSON object; getString and getBoolean throw on a
     * missing key, and the catch then stops parsing at that point. For example, if isOpen is
     * absent, aboutFirst already has its list but aboutSecond and aboutThree receive nothing.
     */
    private void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            //get First Tab data
            AboutBeanRestaurant phoneRow = new AboutBeanRestaurant();
            // Entry 0 of the first tab holds both phone numbers; entries 1 to 4 follow with the
            // two emails, the address parts, the social links and the description.
            phoneRow.setId(0);
            phoneRow.setMobileOne(jsonObject.getString("mobile1"));
            phoneRow.setMobileTwo(jsonObject.getString("mobile2"));
            first.add(phoneRow);

            AboutBeanRestaurant emailRow = new AboutBeanRestaurant();
            emailRow.setId(1);
            emailRow.setEmail(jsonObject.getString("email"));
            emailRow.setMerchantEmail(jsonObject.getString("merchantEmail"));
            first.add(emailRow);

            AboutBeanRestaurant addressRow = new AboutBeanRestaurant();
            addressRow.setId(2);
            addressRow.setAddress(jsonObject.getString("address"));
            addressRow.setCity(jsonObject.getString("city"));
            addressRow.setState(jsonObject.getString("state"));
            addressRow.setCountry(jsonObject.getString("country"));
            addressRow.setZipCode(jsonObject.getString("zipCode"));
            addressRow.setMapLocation(jsonObject.getString("mapLocation"));
            first.add(addressRow);

            AboutBeanRestaurant socialRow = new AboutBeanRestaurant();
            socialRow.setId(3);
            socialRow.setFacebookPage(jsonObject.getString("facebookPageUrl"));
            socialRow.setTwitterPage(jsonObject.getString("twitterUrl"));
            first.add(socialRow);

            AboutBeanRestaurant descriptionRow = new AboutBeanRestaurant();
            descriptionRow.setId(4);
            descriptionRow.setDescription(jsonObject.getString("description"));
            first.add(descriptionRow);

            // The first tab's list is handed over before any second-tab key is read, so a failure
            // later in parsing still leaves this tab filled.
            aboutFirst.setAdapter(first);

            //get Details of second tab
            AboutBeanRestaurant breakfastRow = new AboutBeanRestaurant();
            breakfastRow.setId(0);
            // Each meal row keeps its enabled flag through setBreakFast, the lunch and dinner rows
            // included; the row id (0 breakfast, 1 lunch, 2 dinner) is what tells them apart.
            breakfastRow.setBreakFast(jsonObject.getBoolean("isBreakfastTimingEnabled"));
            breakfastRow.setStartTime(jsonObject.getString("breakfastStartTime"));
            breakfastRow.setEndTime(jsonObject.getString("breakfastEndTime"));
            second.add(breakfastRow);

            AboutBeanRestaurant lunchRow = new AboutBeanRestaurant();
            lunchRow.setId(1);
            lunchRow.setBreakFast(jsonObject.getBoolean("isLunchTimingEnabled"));
            lunchRow.setStartTime(jsonObject.getString("lunchStartTime"));
            lunchRow.setEndTime(jsonObject.getString("lunchEndTime"));
            second.add(lunchRow);

            AboutBeanRestaurant dinnerRow = new AboutBeanRestaurant();
            dinnerRow.setId(2);
            dinnerRow.setBreakFast(jsonObject.getBoolean("isDinnerTimingEnabled"));
            dinnerRow.setStartTime(jsonObject.getString("dinnerStartTime"));
            dinnerRow.setEndTime(jsonObject.getString("dinnerEndTime"));
            second.add(dinnerRow);

            AboutBeanRestaurant daysRow = new AboutBeanRestaurant();
            daysRow.setId(3);
            // Entry 3 stores the seven isXOff flags as read.
            daysRow.setSunday(jsonObject.getBoolean("isSundayOff"));
            daysRow.setMonday(jsonObject.getBoolean("isMondayOff"));
            daysRow.setTuesday(jsonObject.getBoolean("isTuesdayOff"));
            daysRow.setWednesday(jsonObject.getBoolean("isWednesdayOff"));
            daysRow.setThursday(jsonObject.getBoolean("isThursdayOff"));
            daysRow.setFriday(jsonObject.getBoolean("isFridayOff"));
            daysRow.setSaturday(jsonObject.getBoolean("isSaturdayOff"));

            //get days
            String onDays = "";
            // Both strings are built from the day string resources in Sunday-to-Saturday order; a
            // ", " separator is added only when the target string is already non-empty.
            String offDays = "";
            // A day whose off flag is true is appended to offDays, a false one to onDays. Example:
            // isSundayOff and isMondayOff true, the rest false, gives offDays as sun + ", " + mon
            // and onDays as tus, wed, thur, fri and sat joined by ", ".
            if (!daysRow.isSunday()){
                if (onDays.length() == 0){
                    onDays = onDays + getString(R.string.sun);
                }else{
                    onDays =onDays + ", " + getString(R.string.sun);
                }
            }else{
                if (offDays.length() == 0){
                    offDays =offDays + getString(R.string.sun);
                }else{
                    offDays =offDays + ", " + getString(R.string.sun);
                }
            }

            if (!daysRow.isMonday()){
                if (onDays.length() == 0){
                    onDays = onDays + getString(R.string.mon);
                }else{
                    onDays =onDays + ", "+ getString(R.string.mon);
                }
            }else{
                if (offDays.length() == 0){
                    offDays =offDays + getString(R.string.mon);
                }else{
                    offDays =offDays + ", "+ getString(R.string.mon);
                }
            }

            if (!daysRow.isTuesday()){
                if (onDays.length() == 0){
                    onDays = onDays + getString(R.string.tus);
                }else{
                    onDays =onDays + ", " + getString(R.string.tus);
                }
            }else{
                if (offDays.length() == 0){
                    offDays =offDays + getString(R.string.tus);
                }else{
                    offDays =offDays + ", " + getString(R.string.tus);
                }
            }

            if (!daysRow.isWednesday()){
                if (onDays.length() == 0){
                    onDays = onDays + getString(R.string.wed);
                }else{
                    onDays =onDays + ", " + getString(R.string.wed);
                }
            }else{
                if (offDays.length() == 0){
                    offDays =offDays + getString(R.string.wed);
                }else{
                    offDays =offDays + ", " + getString(R.string.wed);
                }
            }

            if (!daysRow.isThursday()){
                if (onDays.length() == 0){
                    onDays = onDays + getString(R.string.thur);
                }else{
                    onDays =onDays + ", " + getString(R.string.thur);
                }
            }else{
                if (offDays.length() == 0){
                    offDays =offDays + getString(R.string.thur);
                }else{
                    offDays =offDays + ", " + getString(R.string.thur);
                }
            }

            if (!daysRow.isFriday()){
                if (onDays.length() == 0){
                    onDays = onDays + getString(R.string.fri);
                }else{
                    onDays =onDays + ", " + getString(R.string.fri);
                }
            }else{
                if (offDays.length() == 0){
                    offDays =offDays + getString(R.string.fri);
                }else{
                    offDays =offDays + ", " + getString(R.string.fri);
                }
            }

            if (!daysRow.isSaturday()){
                if (onDays.length() == 0){
                    onDays = onDays + getString(R.string.sat);
                }else{
                    onDays =onDays + ", " + getString(R.string.sat);
                }
            }else{
                if (offDays.length() == 0){
                    offDays =offDays + getString(R.string.sat);
                }else{
                    offDays =offDays + ", " + getString(R.string.sat);
                }
            }

            // onDays stays on entry 3 while offDays gets its own entry 4, so the second tab reads
            // them from different rows; if all seven flags are true onDays is empty, and if all
            // are false offDays is empty.
            daysRow.setOnDays(onDays);
            second.add(daysRow);

            AboutBeanRestaurant offDaysRow = new AboutBeanRestaurant();
            offDaysRow.setId(4);
            offDaysRow.setOffDays(offDays);
            second.add(offDaysRow);

            AboutBeanRestaurant openRow = new AboutBeanRestaurant();
            openRow.setId(5);
            // Entry 5 holds only the isOpen flag.
            openRow.setOpen(jsonObject.getBoolean("isOpen"));
            second.add(openRow);

            // The second tab's list is complete only when all six entries were added without an
            // exception.
            aboutSecond.setAdapter(second);

            //get Details of three tab
            AboutBeanRestaurant deliveryRow = new AboutBeanRestaurant();
            deliveryRow.setId(0);
            // Entry 0 of the third tab copies the delivery settings as strings without conversion,
            // including charges, both minimum order values, the radius with its unit, and the
            // delivery and take-out times.
            deliveryRow.setDeliveryOption(jsonObject.getString("orderDeliveryOption"));
            deliveryRow.setDeliveryCharges(jsonObject.getString("deliveryCharges"));
            deliveryRow.setCurrency(jsonObject.getString("currency"));
            deliveryRow.setDeliveryMinimumOrder(jsonObject.getString("minimumOrderValueForDelivery"));
            deliveryRow.setDeliveryMinimumOrderForFree(jsonObject.getString("minimumOrderValueForFreeDelivery"));
            deliveryRow.setDeliveryRadius(jsonObject.getString("orderDeliveryRadius"));
            deliveryRow.setDeliveryRadiusUnit(jsonObject.getString("orderDeliveryRadiusMetric"));
            deliveryRow.setDeliveryTime(jsonObject.getString("deliveryTime"));
            deliveryRow.setDeliveryTimeOut(jsonObject.getString("takeOutTime"));
            three.add(deliveryRow);

            AboutBeanRestaurant paymentRow = new AboutBeanRestaurant();
            paymentRow.setId(1);
            // currency is read again so the payment entry carries its own copy, since each entry
            // is a separate object.
            paymentRow.setCurrency(jsonObject.getString("currency"));
            // The three payment flags are stored as booleans for the third tab to show.
            paymentRow.setPayPal(jsonObject.getBoolean("isPayPal"));
            paymentRow.setSquareUp(jsonObject.getBoolean("isSquareup"));
            paymentRow.setCash(jsonObject.getBoolean("isCash"));
            three.add(paymentRow);

            aboutThree.setAdapter(three);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only result 1 from a dialog created with type 1 reissues the request; any other
     * combination leaves the screen as it is.
     */
    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        if (type ==1 && result == 1){
            hitAboutUs();
        }
    }

    /**
     * The toolbar's up arrow closes this activity and reports the click as handled; other items
     * fall through to the superclass call below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
