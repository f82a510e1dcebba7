/*
 * Shows a splash screen that fetches the restaurant profile with one Volley POST and stores its
 * fields in shared preferences. It then opens Home, asks for an app update, or offers a retry
 * dialog. Control runs from onCreate through the storage permission check to hitResturmentProfile,
 * either directly or through onRequestPermissionsResult. The Volley callbacks then lead to
 * parseData or to an error dialog. Each retry dialog here is built with type 1, so
 * onConfirmationCompleteRetry either re-sends the request or closes the activity. parseData also
 * fills three bean lists held in fields.
 */
package quarelor.gd.mymenucustomerelcharo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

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
import quarelor.common.AppConstants;
import quarelor.common.AppUpdateAlert;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONObject;

/**
 * The activity acts as the callback target for both dialog kinds it creates. It passes itself as
 * the listener, so the answers come back to onConfirmationCompleteRetry and onAppUpdate.
 */
public class SplashScreen extends MasterActivity implements ConfirmationAlertRetry.ConfirmationInterfaceRetry, AppUpdateAlert.AppUpdateAlertInterface {
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private GeometricProgressView progressView15;
    /**
     * parseData fills these lists. first gets five beans, ids 0 to 4: phones, emails, address,
     * social pages and description. second gets six beans, ids 0 to 5: meal timings, day flags
     * with the open-day list, the off-day list, and the open flag. three gets two beans, ids 0 and
     * 1: delivery terms and payment options.
     */
    ArrayList<AboutBeanRestaurant>
            first = new ArrayList<AboutBeanRestaurant>(),
            second = new ArrayList<AboutBeanRestaurant>(),
            three = new ArrayList<AboutBeanRestaurant>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        requestQueue = SingletonRequestQueue.getInstance();

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        progressView15 = (GeometricProgressView)findViewById(R.id.progressView15);
        try {
            // The progress view is shown early only when the stored value is neither "N/A" nor
            // "1001". Any exception from reading or comparing the value is swallowed, so the
            // splash still continues to the permission check.
            if (!sharedPreferenceHelper.getSharedValue("re_run_process").equals("N/A")) {
                if (!sharedPreferenceHelper.getSharedValue("re_run_process").equals("1001")) {
                    showProgress();
                }
            }
        } catch (Exception e) {
        }
        // A false result means a permission request is now pending. In that case the fetch is
        // started later from onRequestPermissionsResult instead of here.
        if(isStoragePermissionGranted()){
            hitResturmentProfile();
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true. On newer
     * versions a missing grant triggers a request with code 1 and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else  {
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {

            // The fetch runs before the grant is inspected and without checking requestCode. The
            // profile is therefore loaded even when the user denies the permission.
            hitResturmentProfile();

            // A cancelled request delivers an empty grantResults array. Indexing it then throws,
            // but the catch absorbs that after the fetch has already started.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission", "Permission not granted");

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void checkForActivity(){
    }
    /**
     * Finishing first keeps the splash off the back stack, so Back from Home does not return here.
     * It also makes isFinishing() true, which parseData's catch block relies on.
     */
    private void startHomeActivity(){
        finish();
        startActivity(new Intent(this,HomeActivity.class));
    }

    private void showProgress(){
        progressView15.setVisibility(View.VISIBLE);
    }
    private void hideProgress(){
        progressView15.setVisibility(View.GONE);
    }

    private void hitResturmentProfile(){
        CommonUtils commonUtils = new CommonUtils();
        // Without a connection no request is sent. The type 1 dialog lets the user re-enter this
        // method or close the activity.
        if(!commonUtils.isNetworkConnected(this)){
            new ConfirmationAlertRetry(this,
                    getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body)
                    ,this,this,1).show();
            return;
        }
        // The progress view is shown again here because onCreate may have skipped it based on the
        // stored re_run_process value.
        showProgress();
        Log.e("send Detail", " url "  + "https://restaurant-api.example/api/restaurant/profile");
        // The POST sends no body. The server only receives the client_id header added in
        // getHeaders below.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://restaurant-api.example/api/restaurant/profile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                // parseData starts Home, or shows the update or the retry dialog. The progress
                // view is hidden afterwards, even when parsing failed.
                parseData(response);
                hideProgress();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress view is hidden before any dialog is shown. Every branch below ends
                // in a type 1 retry dialog, so a retry calls this method again and shows the view
                // again.
                hideProgress();

                Log.e("Error.Response", "Errrorfhhh");
                // With zero retries in the policy below, this fires once 33 seconds pass without a
                // reply.
                if(error instanceof TimeoutError){
                    new ConfirmationAlertRetry(SplashScreen.this,
                            getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg)
                            ,SplashScreen.this,SplashScreen.this,1).show();
                }
                else {
                    NetworkResponse response = error.networkResponse;
                    // Only a 401 reads the server's own text. Other status codes, and failures
                    // with no response at all, fall to the generic server error.
                    if (response != null && response.statusCode == 401) {
                        try {
                            // The body is decoded with the platform default charset and must be
                            // JSON with a "message" string. A non-JSON body or a missing key lands
                            // in the catch and shows the generic error.
                            String res = new String(response.data);
                            JSONObject jsonObject = new JSONObject(res);
                            new ConfirmationAlertRetry(SplashScreen.this,
                                    getString(R.string.error),
                                    jsonObject.getString("message")
                                    , SplashScreen.this, SplashScreen.this, 1).show();
                        }catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(SplashScreen.this,
                                    getString(R.string.server_erro),
                                    getString(R.string.server_error_msg)
                                    ,SplashScreen.this,SplashScreen.this,1).show();
                        }
                    }
                    else {
                        new ConfirmationAlertRetry(SplashScreen.this,
                                getString(R.string.server_erro),
                                getString(R.string.server_error_msg)
                                ,SplashScreen.this,SplashScreen.this,1).show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id", "YOUR_CLIENT_ID");
                return params;
            }
        };
        // A 33000 ms timeout with 0 retries and a 0 backoff multiplier means a single attempt.
        // TimeoutError therefore arrives after about 33 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0f));
        // The tag groups this request in the shared queue under a fixed name.
        requestQueue.addToRequestQueue(request, "getRestaurantProfile");
    }
    private void parseData(String responce){
        try {
            // Every getString and getBoolean throws when its key is missing. The keys above are
            // stored one at a time, so a missing key leaves the earlier ones saved, skips the
            // rest, and never reaches startHomeActivity; the retry dialog is shown instead.
            JSONObject restaurentData = new JSONObject(responce);
            // The guid is the first value read and stored. A reply missing it stores nothing
            // before the catch at the end.
            sharedPreferenceHelper.saveSharedValue("restaurantGuid", restaurentData.getString("restaurantGuid"));
            sharedPreferenceHelper.saveSharedValue("r_email", restaurentData.getString("email"));
            sharedPreferenceHelper.saveSharedValue("r_mobile1", restaurentData.getString("mobile1"));
            sharedPreferenceHelper.saveSharedValue("r_isEvent", restaurentData.getString("isEvent"));
            sharedPreferenceHelper.saveSharedValue("r_isCoupon", restaurentData.getString("isCoupon"));
            sharedPreferenceHelper.saveSharedValue("r_isTableBooking", restaurentData.getString("isTableBooking"));
            sharedPreferenceHelper.saveSharedValue("r_country", restaurentData.getString("country"));
            sharedPreferenceHelper.saveSharedValue("r_country_id", restaurentData.getString("countryId"));

            sharedPreferenceHelper.saveSharedValue("r_banner", restaurentData.getString("bannerUrl"));
            sharedPreferenceHelper.saveSharedValue("r_facebook_url", restaurentData.getString("facebookPageUrl"));
            sharedPreferenceHelper.saveSharedValue("r_android_version", restaurentData.getString("androidAppVersion"));
            try{
                // countryId has already been read successfully above, so AppConstants.countryID is
                // set whenever this line runs. Only a missing orderDeliveryOption reaches the
                // catch, which stores "0" in its place.
                AppConstants.countryID = restaurentData.getString("countryId").trim();
                sharedPreferenceHelper.saveSharedValue("r_orderDeliveryOption", restaurentData.getString("orderDeliveryOption"));

            }catch (Exception e){
                sharedPreferenceHelper.saveSharedValue("r_orderDeliveryOption","0");
                e.printStackTrace();
            }
            try{
                // Any exception in this block is swallowed and Home still starts. That includes a
                // missing isAndroidUpdate key or a failed package lookup.
                PackageInfo pInfo = null;
                pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
                // a forced update is pending when the published version differs from the installed one
                if(restaurentData.getBoolean("isAndroidUpdate")){
                    // The comparison ignores case. For example, with isAndroidUpdate true, an
                    // installed "1.2" against a server "1.3" shows the alert and returns. A server
                    // "1.2" falls through to Home.
                    if(!restaurentData.getString("androidAppVersion").equalsIgnoreCase(pInfo.versionName)) {
                        // The early return leaves the splash open behind the alert. onAppUpdate
                        // then decides whether to open the store.
                        new AppUpdateAlert(this, this, this, 1).show();
                        return;
                    }

                }

            }catch (Exception e){

            }
            // Home starts before the lists are built. A missing key from here on throws after
            // finish(), so the catch only prints the trace and shows no dialog.
            startHomeActivity();
            // The first bean holds both phone numbers. mobile1 is read a second time here after
            // being saved above.
            AboutBeanRestaurant aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(0);
            aboutBeanRestaurant.setMobileOne(restaurentData.getString("mobile1"));
            aboutBeanRestaurant.setMobileTwo(restaurentData.getString("mobile2"));
            first.add(aboutBeanRestaurant);

            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(1);
            aboutBeanRestaurant.setEmail(restaurentData.getString("email"));
            aboutBeanRestaurant.setMerchantEmail(restaurentData.getString("merchantEmail"));
            first.add(aboutBeanRestaurant);

            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(2);
            aboutBeanRestaurant.setAddress(restaurentData.getString("address"));
            aboutBeanRestaurant.setCity(restaurentData.getString("city"));
            aboutBeanRestaurant.setState(restaurentData.getString("state"));
            aboutBeanRestaurant.setCountry(restaurentData.getString("country"));
            aboutBeanRestaurant.setZipCode(restaurentData.getString("zipCode"));
            aboutBeanRestaurant.setMapLocation(restaurentData.getString("mapLocation"));
            first.add(aboutBeanRestaurant);

            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(3);
            aboutBeanRestaurant.setFacebookPage(restaurentData.getString("facebookPageUrl"));
            aboutBeanRestaurant.setTwitterPage(restaurentData.getString("twitterUrl"));

            first.add(aboutBeanRestaurant);

            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(4);
            aboutBeanRestaurant.setDescription(restaurentData.getString("description"));
            first.add(aboutBeanRestaurant);

            // The meal beans reuse ids 0 to 2 within the second list. setBreakFast holds the
            // enabled flag for breakfast, lunch and dinner alike.
            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(0);
            aboutBeanRestaurant.setBreakFast(restaurentData.getBoolean("isBreakfastTimingEnabled"));
            aboutBeanRestaurant.setStartTime(restaurentData.getString("breakfastStartTime"));
            aboutBeanRestaurant.setEndTime(restaurentData.getString("breakfastEndTime"));
            second.add(aboutBeanRestaurant);

            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(1);
            aboutBeanRestaurant.setBreakFast(restaurentData.getBoolean("isLunchTimingEnabled"));
            aboutBeanRestaurant.setStartTime(restaurentData.getString("lunchStartTime"));
            aboutBeanRestaurant.setEndTime(restaurentData.getString("lunchEndTime"));
            second.add(aboutBeanRestaurant);

            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(2);
            aboutBeanRestaurant.setBreakFast(restaurentData.getBoolean("isDinnerTimingEnabled"));
            aboutBeanRestaurant.setStartTime(restaurentData.getString("dinnerStartTime"));
            aboutBeanRestaurant.setEndTime(restaurentData.getString("dinnerEndTime"));
            second.add(aboutBeanRestaurant);
            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(3);
            // The weekday setters receive the off flags, so a true value means the restaurant is
            // closed that day. The if chains below test them in that sense.
            aboutBeanRestaurant.setSunday(restaurentData.getBoolean("isSundayOff"));
            aboutBeanRestaurant.setMonday(restaurentData.getBoolean("isMondayOff"));
            aboutBeanRestaurant.setTuesday(restaurentData.getBoolean("isTuesdayOff"));
            aboutBeanRestaurant.setWednesday(restaurentData.getBoolean("isWednesdayOff"));
            aboutBeanRestaurant.setThursday(restaurentData.getBoolean("isThursdayOff"));
            aboutBeanRestaurant.setFriday(restaurentData.getBoolean("isFridayOff"));
            aboutBeanRestaurant.setSaturday(restaurentData.getBoolean("isSaturdayOff"));
            // build comma-separated day name lists from the per-day flags
            String onDays = "";
            String offDays = "";
            // Each day is added to one of the two lists depending on its off flag, joined with ", ".
            // For example, with only Sunday and Monday off, offDays is the sun and mon strings
            // joined by a comma, and onDays holds the other five days in order.
            if(!aboutBeanRestaurant.isSunday())
                if(onDays.length()==0)
                    onDays = getString(R.string.sun);
                else
                    onDays = onDays+", "+getString(R.string.sun);
            else
                if(offDays.length()==0)
                    offDays = getString(R.string.sun);
                else
                    offDays = offDays+", "+getString(R.string.sun);


            // The same pattern repeats for each weekday. The day goes into the open list when its
            // flag is false and into the off list otherwise, preserving Sunday to Saturday order.
            if(!aboutBeanRestaurant.isMonday())
                if(onDays.length()==0)
                    onDays = getString(R.string.mon);
                else
                    onDays = onDays+", "+getString(R.string.mon);
            else
            if(offDays.length()==0)
                offDays = getString(R.string.mon);
            else
                offDays = offDays+", "+getString(R.string.mon);


            if(!aboutBeanRestaurant.isTuesday())
                if(onDays.length()==0)
                    onDays = getString(R.string.tus);
                else
                    onDays = onDays+", "+getString(R.string.tus);
            else
            if(offDays.length()==0)
                offDays = getString(R.string.tus);
            else
                offDays = offDays+", "+getString(R.string.tus);

            if(!aboutBeanRestaurant.isWednesday())
                if(onDays.length()==0)
                    onDays = getString(R.string.wed);
                else
                    onDays = onDays+", "+getString(R.string.wed);
            else
            if(offDays.length()==0)
                offDays = getString(R.string.wed);
            else
                offDays = offDays+", "+getString(R.string.wed);

            if(!aboutBeanRestaurant.isThursday())
                if(onDays.length()==0)
                    onDays = getString(R.string.thur);
                else
                    onDays = onDays+", "+getString(R.string.thur);
            else
            if(offDays.length()==0)
                offDays = getString(R.string.thur);
            else
                offDays = offDays+", "+getString(R.string.thur);


            if(!aboutBeanRestaurant.isFriday())
                if(onDays.length()==0)
                    onDays = getString(R.string.fri);
                else
                    onDays = onDays+", "+getString(R.string.fri);
            else
            if(offDays.length()==0)
                offDays = getString(R.string.fri);
            else
                offDays = offDays+", "+getString(R.string.fri);


            if(!aboutBeanRestaurant.isSaturday())
                if(onDays.length()==0)
                    onDays = getString(R.string.sat);
                else
                    onDays = onDays+", "+getString(R.string.sat);
            else
            if(offDays.length()==0)
                offDays = getString(R.string.sat);
            else
                offDays = offDays+", "+getString(R.string.sat);


            // The id 3 bean carries both the seven flags and the open-day list, while the off-day
            // list gets its own id 4 bean. If every day is off, onDays stays empty; if none is,
            // offDays stays empty.
            aboutBeanRestaurant.setOnDays(onDays);
            second.add(aboutBeanRestaurant);
            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(4);
            aboutBeanRestaurant.setOffDays(offDays);
            second.add(aboutBeanRestaurant);

            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(5);
            // The open flag is read last for this list. A reply missing it leaves second with five
            // beans when the catch runs.
            aboutBeanRestaurant.setOpen(restaurentData.getBoolean("isOpen"));
            second.add(aboutBeanRestaurant);

            // The id 0 bean holds the delivery terms. Each value is kept as the raw string from
            // the reply, with no number parsing.
            aboutBeanRestaurant = new AboutBeanRestaurant();
            aboutBeanRestaurant.setId(0);
            aboutBeanRestaurant.setDeliveryOption(restaurentData.getString("orderDeliveryOption"));
            aboutBeanRestaurant.setDeliveryCharges(restaurentData.getString("deliveryCharges"));
            aboutBeanRestaurant.setCurrency(restaurentData.getString("currency"));
            aboutBeanRestaurant.setDeliveryMinimumOrder(restaurentData.getString("minimumOrderValueForDelivery"));
            aboutBeanRestaurant.setDeliveryMinimumOrderForFree(restaurentData.getString("minimumOrderValueForFreeDelivery"));
            aboutBeanRestaurant.setDeliveryRadius(restaurentData.getString("orderDeliveryRadius"));
            aboutBeanRestaurant.setDeliveryRadiusUnit(restaurentData.getString("orderDeliveryRadiusMetric"));
            aboutBeanRestaurant.setDeliveryTime(restaurentData.getString("deliveryTime"));
            aboutBeanRestaurant.setDeliveryTimeOut(restaurentData.getString("takeOutTime"));
            three.add(aboutBeanRestaurant);
            aboutBeanRestaurant = new AboutBeanRestaurant();
            // Currency is copied again onto the payment bean, so both beans of this list carry it.
            aboutBeanRestaurant.setId(1);
            aboutBeanRestaurant.setCurrency(restaurentData.getString("currency"));
            aboutBeanRestaurant.setPayPal(restaurentData.getBoolean("isPayPal"));
            aboutBeanRestaurant.setSquareUp(restaurentData.getBoolean("isSquareup"));
            aboutBeanRestaurant.setCash(restaurentData.getBoolean("isCash"));

            three.add(aboutBeanRestaurant);

        }catch (Exception e){
            // This catch handles both a missing key and a body that is not JSON at all.
            e.printStackTrace();
            // A reply that could not be read before Home started offers the retry.
            if (!isFinishing()) {
                new ConfirmationAlertRetry(SplashScreen.this,
                        getString(R.string.server_erro),
                        getString(R.string.server_error_msg)
                        ,SplashScreen.this,SplashScreen.this,1).show();
            }
        }
    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // Result 1 retries and result 2 closes the activity, but only for type 1. Any other pair
        // is ignored and leaves the splash on screen.
        if(result == 1){
            if(type == 1) {
                hitResturmentProfile();
            }
        }else if(result == 2){
            if(type == 1) {
                finish();
            }
        }
    }

    @Override
    public void onAppUpdate(int callerId, int did) {
        // Only did 1 with callerId 1 opens the store and closes the splash. Any other answer
        // leaves the splash open without starting Home.
        if(did==1 && callerId == 1){
            CommonUtils.launchMarket(this);
            finish();
        }
    }
}
