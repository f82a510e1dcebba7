/*
 * Holds the app's fixed settings as static fields: a preferences file name, key strings, web
 * addresses of the service endpoints, and three integer codes for delivery and pickup modes. The
 * class is final and its constructor is private, so it is used only through its static members.
 * Most endpoints are full addresses on one versioned API host. A few are built from a separate
 * host plus a path, and several end in a query key that needs a value appended.
 */
package quarelor.common;

public final class AppConstants {

    public static final String SHARED_PREFS_FILE = "dash.db";

    /**
     * Each of these three strings equals its own constant name.
     */
    public static final String LOGIN_STATUS = "LOGIN_STATUS";
    public static final String USER_NAME = "USER_NAME";
    public static final String TOKEN = "TOKEN";

    /**
     * Base address with an explicit port that ends in a slash, unlike the full endpoint addresses
     * below.
     */
    public static final String LIVE_URL = "https://bot-service.example:3090/";

    public static final String DASHBOARD_URL = "https://dashboard.example";
    public static final String HELP_URL = "https://help.example/faqcustomerv2";
    public static final String LOGIN = "";
// Restaurenat

    public static final String API_RESTU_PROFILE = "https://api-v2.example/api/restaurant/profile";
    public static final String API_ABOUTUS = "http://api-v2.example/api/restaurant/profile";
    public static final String API_STATE = "https://api-v2.example/api/shared/states";
    public static final String API_CITY = "https://api-v2.example/api/shared/cities";
    public static final String API_REQUEST_TABLE = "https://api-v2.example/api/customer/requesttable";
// Login
    public static final String API_LOGIN = "https://api-v2.example/oauth/token";
    public static final String client_ID = "YOUR_CLIENT_ID";

    /**
     * This field is not final, so any code can reassign it at runtime and every later reader sees
     * the new value. It holds a string, not a number.
     */
    public static String countryID = "238";
//Registration
    public static final String API_REGISTER = "https://api-v2.example/api/accounts/register";
    public static final String API_REGISTERE_GUEST = "https://api-v2.example/api/accounts/registerasguest";

    public static final String API_MENU =  "https://api-v2.example/api/restaurant/menu";
    public static final String API_COUPON =  "https://api-v2.example/api/restaurant/coupons";

    // Forgot Password
    public static final String API_FORGOT_PASSWORD = "https://api-v2.example/api/accounts/forgotpassword";
    public static final String API_RESET_PASSWORD = "https://api-v2.example/api/accounts/resetpassword";
    public static final String API_CHANGE_PASS = "https://api-v2.example/api/accounts/changepassword";

    /**
     * The start, stop and order accept/reject calls use the legacy host, not the v2 API.
     */
    public static final String API_START =  "https://legacy-api.example"+"/api/restaurant/startservice";
    /**
     * A concatenation of two literals is folded into one compile-time constant, so these fields
     * act like plain literals and are inlined into the classes that read them.
     */
    public static final String API_STOP =  "https://legacy-api.example"+"/api/restaurant/stopservice";

    /**
     * These end in "?orderId=", so the id is appended straight onto the string; for example, id 42
     * yields the address ending "?orderId=42".
     */
    public static final String API_ORDER_ACCEPT =  "https://legacy-api.example"+"/api/orderdelivery/orderdelivered?orderId=";
    public static final String API_ORDER_REJECT =  "https://legacy-api.example"+"/api/orderdelivery/rejectorder?orderId=";
    public static final String API_ORDER_PREVIEWORDER =  "https://api-v2.example/api/orders/previeworder";
    /**
     * Guest variants are separate addresses rather than a parameter on the same address.
     */
    public static final String API_ORDER_PREVIEWORDER_GUEST =  "https://api-v2.example/api/orders/previewguestorder";
    public static final String API_CREATE_WEBORDER =  "https://api-v2.example/api/orders/createweborder";
    public static final String API_CREATE_WEBPREORDER =  "https://api-v2.example/api/orders/createwebpreorder";
    public static final String API_CREATE_WEBPREORDER_GUEST =  "https://api-v2.example/api/orders/createwebpreguestorder";
    /**
     * The batch number is appended directly after "batchNo=".
     */
    public static final String API_VIEW_ORDER =  "https://api-v2.example/api/orders/vieworder?batchNo=";

    public static final String API_ORDER_HISTORY =  "https://api-v2.example/api/orders/myorders";
    /**
     * Like the accept and reject addresses, this one expects the order id concatenated onto its
     * end.
     */
    public static final String API_ORDER_HISTORY_DETAIL =  "https://api-v2.example/api/orders/myorderdetails?orderId=";

    public static final String API_PROFILE =  "https://api-v2.example/api/customer/profile";
    public static final String API_PROFILE_UPDATE =  "https://api-v2.example/api/customer/updateprofile";

    public static final String API_BANNER_IMG =  "https://api-v2.example/api/restaurant/banners";

    public static final String API_NOTI_ALL =  "https://api-v2.example/api/customer/mynotifications";
    public static final String API_NOTI_COUNT =  "https://api-v2.example/api/customer/notificationscount";
    public static final String API_NOTI_MARK_READ =  "https://api-v2.example/api/customer/marknotificationsread";
    public static final String API_NOTI_DELETE =  "https://api-v2.example/api/customer/deletenotification";

    public static final String API_ADD_ADDRESS =  "https://api-v2.example/api/customer/addnewaddress";
    public static final String API_GET_ADDRESS =  "https://api-v2.example/api/customer/addresses";
    public static final String API_DELE_ADDRESS =  "https://api-v2.example/api/customer/deleteAddress";
    public static final String API_UPDATE_ADDRESS =  "https://api-v2.example/api/customer/UpdateAddress";
    public static final String API_REWARD_POINT =  "https://api-v2.example/api/customer/myrewardpoints";
    public static final String API_RESTU_OUTLET_LIST =  "https://api-v2.example/api/restaurant/outletlist";
    public static final String API_TIP =  "https://api-v2.example/api/outlet/availabletipvalue";
    public static final String API_SCHEDULE_DATE =  "https://api-v2.example/api/outlet/outletworkingdays";
    public static final String API_EVENT =  "https://api-v2.example/api/restaurant/events";
    public static final String API_SCHEDULE_TIMING =  "https://api-v2.example/api/outlet/timeslotlist";


    /**
     * Three distinct codes for the delivery and pickup choices. Nothing here defines a range or
     * bit test, so comparisons must use these exact values.
     */
    public static final int ONLY_DELIVERY = 1;
    public static final int ONLY_PICKUP = 2;
    public static final int BOTH_PICKUP_DELIVERY = 3;
    /**
     * Being private and empty, it stops any instance from being created outside this class.
     */
    private AppConstants() {

    }
}
