/*
 * Builds the order landing screen: a banner pager that turns its own pages on a timer, cards for
 * delivery, pick-up, skip-to-menu and the last order, and a call button. Each outlet card opens
 * OutletList for a result with request code 1001, and a result of 3333 refreshes the last-order
 * card and reward points, then shows a placed-order message. Two POST requests carry the stored
 * access token. One writes the unread notification count into the host HomeActivity on each resume
 * for a signed-in user; the other saves the reward balance and currency in shared preferences.
 * Failed requests show retry dialogs that call back through onConfirmationCompleteRetry with a
 * type code, and only type 2 leads to a new request.
 */
package quarelor.gd.frag;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appkudos.customershogunkings.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import quarelor.adapter.ViewPagerAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.mymenucustomerelcharo.HomeActivity;
import quarelor.gd.mymenucustomerelcharo.OutletList;
import quarelor.gd.mymenucustomerelcharo.ViewConfirmOrder;
import quarelor.volleyRequest.CustomStringRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the retry-dialog callback so its dialogs can report back here; dialogs built in this
 * class pass type 2 for reward points and -100 for the notification count.
 */
public class OrderFragment extends Fragment implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    private ViewPager viewPager;
    private DotsIndicator dotsIndicator;
    CardView cardDelivery, cardPickup, cardLastOrder;
    TextView txtSkipToMenu, txtViewOrder;
    // Declare Variables
    int currentPage = 0;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    /**
     * Page count used for wrapping. It stays 3 unless setAdapter reads a non-empty banner array,
     * and then it equals that array's length.
     */
    int NUM_PAGES = 3;
    /**
     * Created in startSchedule and cancelled in onDestroyView, so each created view runs its own
     * timer thread.
     */
    Timer timer;
    /**
     * Created in onCreateView, which runs on the UI thread, so posted updates reach the pager on
     * that thread rather than on the timer thread.
     */
    Handler handler;
    /**
     * Advances the pager by one page per run and is posted once per timer tick.
     */
    Runnable update;
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    ImageView imgCall;

    public OrderFragment() { // need this default constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_now, container, false);
        findViewByIds(view);
        // init must run before setAdapter, checkDeliveryOption and the other steps, because they
        // read preferences through the helper it creates.
        init();
        // setAdapter runs before the schedule starts, so NUM_PAGES already matches the banner
        // count when the first page change fires 500 ms later.
        setAdapter();
        // The runnable must exist before startSchedule, since every timer tick posts it.
        handler();
        startSchedule();
        setOnClick();
        checkDeliveryOption();
        hitUserRewardPoint();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The paging timer started with the view stops with it.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkForOldOrder();
        // The unread count on Home's bell is asked for on every resume, for a signed-in user.
        if (sharedPreferenceHelper.getSharedValue("login").equals("true")) {
            hitNotificationCountServie();
        }
    }

    /**
     * Shows the last-order card only when the stored batch number is neither "N/A" nor empty. It
     * runs on every resume and after an order result, so the card follows the latest saved batch.
     */
    private void checkForOldOrder() {
        if ((!sharedPreferenceHelper.getSharedValue("batch_no")
                .equals("N/A")) && (!sharedPreferenceHelper.getSharedValue("batch_no")
                .equals(""))) {
            cardLastOrder.setVisibility(View.VISIBLE);
        } else {
            cardLastOrder.setVisibility(View.GONE);
        }
    }

    private void checkDeliveryOption() {
        /*
        1-delivery
        2-pickup
        3-both
         */
        try {
            // A missing or non-numeric value makes parseInt throw, and the empty catch leaves both
            // cards as the layout set them; any number other than 1, 2 or 3 also changes nothing.
            int option =
                    Integer.parseInt(sharedPreferenceHelper.getSharedValue("r_orderDeliveryOption"));
            if (option == 3) {
                cardPickup.setVisibility(View.VISIBLE);
                cardDelivery.setVisibility(View.VISIBLE);
            } else if (option == 1) {
                cardPickup.setVisibility(View.GONE);
                cardDelivery.setVisibility(View.VISIBLE);
            } else if (option == 2) {
                cardPickup.setVisibility(View.VISIBLE);
                cardDelivery.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(getActivity());
    }

    private void findViewByIds(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        dotsIndicator = (DotsIndicator) view.findViewById(R.id.dots_indicator);
        cardDelivery = (CardView) view.findViewById(R.id.cardDelivery);
        cardPickup = (CardView) view.findViewById(R.id.cardPickup);
        txtSkipToMenu = (TextView) view.findViewById(R.id.txtSkipToMenu);
        imgCall = (ImageView) view.findViewById(R.id.imgCall);
        cardLastOrder = (CardView) view.findViewById(R.id.cardLastOrder);
        txtViewOrder = (TextView) view.findViewById(R.id.txtViewOrder);
    }

    private void setOnClick() {

        // Delivery, pick-up and skip-to-menu all open OutletList with request code 1001 and differ
        // only in the option extra (Delivery, Pick_Up, Both) and the title, so onActivityResult
        // handles all three alike.
        cardDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OutletList.class);
                intent.putExtra("Orderdeliveryoption", "Delivery");
                intent.putExtra("title", getString(R.string.outlet_for_delivery));
                startActivityForResult(intent, 1001);
            }
        });

        cardPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OutletList.class);
                intent.putExtra("Orderdeliveryoption", "Pick_Up");
                intent.putExtra("title", getString(R.string.outlet_for_pickup));
                startActivityForResult(intent, 1001);
            }
        });

        txtSkipToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OutletList.class);
                intent.putExtra("Orderdeliveryoption", "Both");
                intent.putExtra("title", getString(R.string.select_outlet));
                startActivityForResult(intent, 1001);
            }
        });

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission is missing, isPermissionGranted asks for it and returns
                // false, so no call is placed from this click; onRequestPermissionsResult places
                // it once the permission is granted.
                if (isPermissionGranted()) {
                    CommonUtils commonUtils = new CommonUtils();
                    commonUtils.call(getPhoneNumber(), getActivity());
                }
            }
        });
        txtViewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ViewConfirmOrder.class);
                // Passes the stored batch number, the same value checkForOldOrder tested before
                // showing this card.
                intent.putExtra("batch_no",
                        sharedPreferenceHelper.getSharedValue("batch_no"));
                startActivity(intent);
            }
        });
    }

    //Phone number method
    private String getPhoneNumber() {
        // Uses the second number when the first is stored as "N/A" or as the text "null" in any
        // letter case; otherwise it returns the first one, trimmed.
        if (sharedPreferenceHelper.getSharedValue("r_mobile1").equals("N/A") || sharedPreferenceHelper.getSharedValue("r_mobile1").equalsIgnoreCase("null")) {

            return sharedPreferenceHelper.getSharedValue("r_mobile2").trim();
        }
        return sharedPreferenceHelper.getSharedValue("r_mobile1").trim();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001: {
                // Result code 3333 is the only one acted on, so any other result leaves the screen
                // as it was. The refresh runs before the extras are read, so the card and points
                // update even when no extras come back.
                if (resultCode == 3333) {
                    checkForOldOrder();
                    hitUserRewardPoint();
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // A schedule date longer than five characters picks the scheduled message
                        // with date and time. A null or short value, such as "N/A" (three
                        // characters), picks the immediate message with the outlet's stored time
                        // in minutes.
                        if (extras.getString("schedule_order_date") != null
                                && extras.getString("schedule_order_date").length() > 5) {
                            // A delivery_type of "true" selects the pick-up title and wording; any
                            // other value selects delivery.
                            if (extras.getString("delivery_type").equals("true")) {
                                AlertMessage alertMessage = new AlertMessage(getActivity(),
                                        getString(R.string.pickup),
                                        getString(R.string.your_order_placed_successfully_msg_pick_up)
                                                + " " + extras.getString("schedule_order_date")
                                                .trim() + " "
                                        + extras.getString("schedule_order_time").trim(), this);
                                alertMessage.show();
                            } else {
                                AlertMessage alertMessage = new AlertMessage(getActivity(),
                                        getString(R.string.delivery),
                                        getString(R.string.your_order_placed_successfully_msg_delivery)
                                                + " " + extras.getString("schedule_order_date")
                                                .trim() + " "
                                        + extras.getString("schedule_order_time").trim(), this);
                                alertMessage.show();
                            }
                        } else {
                            if (extras.getString("delivery_type").equals("true")) {
                                // The wait shown is the take-out time read from preferences at the
                                // moment the result arrives; the delivery branch below uses the
                                // delivery time instead.
                                AlertMessage alertMessage = new AlertMessage(getActivity(),
                                        getString(R.string.pickup),
                                        getString(R.string.pikcup_success_msg) +
                                                " " + sharedPreferenceHelper.getSharedValue("r_takeOutTime") +
                                                " " + getString(R.string.minute), this);
                                alertMessage.show();
                            } else {
                                AlertMessage alertMessage = new AlertMessage(getActivity(),
                                        getString(R.string.delivery),
                                        getString(R.string.delivery_success_msg) +
                                                " " + sharedPreferenceHelper.getSharedValue("r_deliveryTime") +
                                                " " + getString(R.string.minute), this);
                                alertMessage.show();

                            }
                        }

                    }
                    break;
                }
            }
        }
    }


    /**
     * Below API 23 the install-time grant is enough, so only M and later check at runtime. A
     * missing grant starts a request with code 1 and returns false at once, without waiting for
     * the answer.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code is not checked: the call is placed whenever the first result is
        // granted, and an empty result array counts as denied.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();
            CommonUtils commonUtils = new CommonUtils();
            commonUtils.call(getPhoneNumber(), getActivity());
        } else {
            Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    // Set Adapter
    private void setAdapter() {
        try {
            // Banner paths come from preferences as a JSON array of strings. A missing or
            // malformed value throws, and the empty catch leaves the pager without an adapter and
            // NUM_PAGES at 3.
            JSONArray jsonArray = new JSONArray(sharedPreferenceHelper.getSharedValue("r_banner"));


            // With no banners, both the pager and its dots are hidden and NUM_PAGES keeps its
            // default.
            if (jsonArray.length() == 0) {
                viewPager.setVisibility(View.GONE);
                dotsIndicator.setVisibility(View.GONE);

            } else {

                ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each page is a FragmentImage that gets its path under img_path and its index
                    // as title. The child fragment manager ties these pages to this fragment's
                    // lifecycle.
                    FragmentImage fragment = new FragmentImage();
                    Bundle bundle = new Bundle();
                    bundle.putString("img_path", jsonArray.getString(i));

                    fragment.setArguments(bundle);

                    adapter.addFragment(fragment, String.valueOf(i));
                }
                // For example, three paths give NUM_PAGES 3, so the timer cycles through pages 0,
                // 1, 2 and back to 0.
                NUM_PAGES = jsonArray.length();
                viewPager.setAdapter(adapter);
                dotsIndicator.setViewPager(viewPager);
                viewPager.setVisibility(View.VISIBLE);
                dotsIndicator.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    // This Happens AFTER 500ms has elapsed
    private void handler() {
        handler = new Handler();
        update = new Runnable() {
            public void run() {
                // The counter returns to the first page once it has passed the last page, before
                // the page is set.
                if (currentPage >= NUM_PAGES) {
                    currentPage = 0;
                }
                // With NUM_PAGES 3, the ticks show pages 0, 1 and 2; the fourth tick finds
                // currentPage at 3, resets it and shows page 0 again, with smooth scrolling.
                viewPager.setCurrentItem(currentPage, true);
                currentPage++;
            }
        };
    }

    private void startSchedule() {
        timer = new Timer(); // This will create a new Thread
        // The first tick comes after DELAY_MS, then one every PERIOD_MS with fixed delay, so a
        // late tick pushes the later ones back.
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                // The timer thread never touches the pager; it only posts the runnable to the
                // handler created on the UI thread.
                handler.post(update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    //hit notification count
    private void hitNotificationCountServie() {

        // The keyboard is hidden first. When offline, the method stops with a no-internet alert
        // and sends nothing.
        new CommonUtils().hideKeyboard(getActivity());

        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            AlertMessage alertMesage = new AlertMessage(getActivity(),
                    getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body), getActivity());
            alertMesage.show();
            return;
        }

        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.POST,
                "https://orders-backend.example/api/customer/notificationscount", "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The trimmed body is taken as the count as it stands, stored on the host and
                // passed to its setCount, which needs the host activity to be a HomeActivity.
                Log.e("Res", "Res notif " + response);
                // The answer can arrive after the user has left the order tab.
                if (getActivity() == null) {
                    return;
                }
                ((HomeActivity) getActivity()).notificationCount = response.trim();
                ((HomeActivity) getActivity()).setCount(getActivity(),
                        ((HomeActivity) getActivity()).notificationCount);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", "response Error " + volleyError.getMessage());
                if (getActivity() == null) {
                    return;
                }
                // Every dialog in this listener uses type -100, and onConfirmationCompleteRetry
                // has no case for that type, so its retry button sends no new request.
                if (volleyError instanceof TimeoutError) {
                    ConfirmationAlertRetry alertMessage = new
                            ConfirmationAlertRetry(getActivity(),
                            getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg), getActivity(), OrderFragment.this, -100);
                    alertMessage.show();
                } else {
                    NetworkResponse response = volleyError.networkResponse;
                    // A 401 shows the server's message from the JSON body and saves login as
                    // "false", so later resumes skip this request until login is stored as "true"
                    // again. An unparsable body gives the generic server-error dialog and leaves
                    // login unchanged.
                    if (response != null && response.statusCode == 401) {

                        try {
                            JSONObject object = new JSONObject(new String(response.data));
                            AlertMessage alertMesage = new AlertMessage(getActivity(),
                                    getString(R.string.error),
                                    object.getString("message"), getActivity());
                            alertMesage.show();

                            sharedPreferenceHelper.saveSharedValue("login", "false");

                        } catch (Exception ex) {
                            ex.printStackTrace();

                            ConfirmationAlertRetry alertMessage = new
                                    ConfirmationAlertRetry(getActivity(),
                                    getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), getActivity(), OrderFragment.this, -100);
                            alertMessage.show();
                        }
                    } else if (response != null && response.statusCode == 500) {

                        // A 500 shows the body's message field in a retry dialog; if parsing
                        // fails, the generic server-error dialog appears instead.
                        try {
                            JSONObject object = new JSONObject(new String(response.data));
                            ConfirmationAlertRetry alertMesage = new
                                    ConfirmationAlertRetry(getActivity(),
                                    getString(R.string.error),
                                    object.getString("message"), getActivity(), OrderFragment.this, -100);
                            alertMesage.show();

                        } catch (Exception ex) {
                            ex.printStackTrace();

                            ConfirmationAlertRetry alertMessage = new
                                    ConfirmationAlertRetry(getActivity(),
                                    getString(R.string.server_erro),
                                    getString(R.string.server_error_msg), getActivity(), OrderFragment.this, -100);
                            alertMessage.show();
                        }
                    } else {
                        // Any other status, or no response at all, gives the generic server-error
                        // dialog.
                        ConfirmationAlertRetry alertMessage = new
                                ConfirmationAlertRetry(getActivity(),
                                getString(R.string.server_erro),
                                getString(R.string.server_error_msg), getActivity(), OrderFragment.this, -100);
                        alertMessage.show();

                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The bearer token is read from preferences each time Volley asks for headers, not
                // when the request object is built.
                headers.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                headers.put("client_id", "YOUR_CLIENT_ID");
                return headers;
            }
        };
        // A 33 second timeout with no retries and no backoff allows one attempt, and running past
        // the timeout ends in the TimeoutError branch above.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(33000,
                0,
                0.0f));

        // The tag names the request in the shared queue.
        requestQueue.addToRequestQueue(stringRequest, "getNotificationCount");

    }

    @Override
    public void onConfirmationCompleteRetry(int result, int type) {
        // Only type 2, used by the reward-point dialogs, is handled, and only a result of 1
        // triggers a new request.
        switch (type) {
            case 2:// for user reward point retry button click
                if (result == 1) {
                    hitUserRewardPoint();
                }
        }
    }


    public void hitUserRewardPoint() {
        // Returns at once when detached, because the network check and the dialogs need a host
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The network check comes before the login check, so a signed-out user who is offline
        // still sees this retry dialog with type 2.
        if (!new CommonUtils().isNetworkConnected(getActivity())) {
            ConfirmationAlertRetry alertMessage = new
                    ConfirmationAlertRetry(getActivity(),
                    getString(R.string.no_internet_title),
                    getString(R.string.no_internet_body), getActivity(), this, 2);
            alertMessage.show();
            return;
        }

        // A signed-out user sends nothing, and the stored points stay as they were.
        if (!sharedPreferenceHelper.getSharedValue("login").equals("true")) {
            return;
        }

        Log.e("send Detail", " url " + "https://orders-backend.example/api/customer/myrewardpoints");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://orders-backend.example/api/customer/myrewardpoints", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response", response);
                // Success passes the raw body to parseRewardPoint; only preferences change,
                // nothing on screen.
                parseRewardPoint(response);
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Error.Response", "Errrorfhhh");
                // The answer can arrive after the user has left the order tab.
                if (getActivity() == null) {
                    return;
                }

                // Timeouts and 401 replies show retry dialogs with type 2, which can resend this
                // request; any other failure is only logged.
                if (volleyError instanceof TimeoutError) {
                    ConfirmationAlertRetry alertMessage = new
                            ConfirmationAlertRetry(getActivity(),
                            getString(R.string.internet_slow),
                            getString(R.string.internet_slow_msg), getActivity(), OrderFragment.this, 2);
                    alertMessage.show();
                } else {
                    NetworkResponse response = volleyError.networkResponse;
                    // If the 401 body isn't JSON with a message field, the exception is printed
                    // and no dialog appears. Unlike the notification request, login is not cleared
                    // here.
                    if (response != null && response.statusCode == 401) {

                        try {
                            Log.e("Data", "Data" + new String(response.data));
                            JSONObject object = new JSONObject(new String(response.data));

                            ConfirmationAlertRetry alertMesage = new
                                    ConfirmationAlertRetry(getActivity(),
                                    getString(R.string.error),
                                    object.getString("message"), getActivity(), OrderFragment.this, 2);
                            alertMesage.show();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + sharedPreferenceHelper.getSharedValue("access_token"));
                params.put("client_id", "YOUR_CLIENT_ID");
                return params;
            }
        };
        // Same single-attempt policy as the notification request: 33 seconds, no retries, no
        // backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0,
                0.0f));
        requestQueue.addToRequestQueue(stringRequest, "getRewardPoint");
    }

    private void parseRewardPoint(String response) {
        try {
            // Expects a JSON object with balanceRewardPoints and currency. The balance is saved
            // before currency is read, so a reply missing only currency still updates the balance,
            // while a missing balance saves neither.
            JSONObject jsonObject = new JSONObject(response);
            sharedPreferenceHelper.saveSharedValue("balanceRewardPoints",
                    jsonObject.getString("balanceRewardPoints"));
            sharedPreferenceHelper.saveSharedValue("currency",
                    jsonObject.getString("currency"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void callUserRewardPoint() {
        if (sharedPreferenceHelper.getSharedValue("login")
                .equals("true")) {
            hitUserRewardPoint();
        }
    }
}
