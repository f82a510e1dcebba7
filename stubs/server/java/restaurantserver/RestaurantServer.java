// Stand-in for the restaurant's web API, used to run the app here (in-process from tests, or alone via main).
package restaurantserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the 36 POST paths of the app (routed on the path alone, whatever the host), the banner images and a
 * payment page. Data comes from restaurant.json beside this class; users, tokens, addresses, orders,
 * notifications, table requests and mails live in memory, one set per server.
 *
 * Pricing (dollars, every amount rounded half-up to cents; the client's prices are ignored):
 *   line        = (menu unitPrice + menu price of each chosen add-on) x units
 *   orderTotal  = sum of the lines
 *   coupon      = discountPercent of orderTotal, or discountAmount (never more than orderTotal)
 *   points      = when redeemed, min(balance, orderTotal - coupon); 1 point = $1
 *   after       = orderTotal - coupon - points       (orderTotalAfterCoupon_RewardPointDiscount)
 *   each tax    = after x taxRate / 100
 *   delivery    = the outlet's deliveryCharges when delivering and orderTotal < minimumOrderValueForFreeDelivery
 *   orderTotalWithTax = after + taxes + delivery; the tip (percent of after, in double arithmetic and rounded
 *                       half to even as the app works it out on screen, or flat) is paid on top
 *   freshRewardPoints = floor(after / spendPerPoint); credited, and redeemed points taken, when the order is placed
 * E.g. 2 x Classic Burger (8.50) with Cheddar (0.50) and Bacon (1.50) + 1 Cola (1.50) = 22.50; WELCOME10 -2.25;
 * 5 points -5.00; after 15.25; taxes 6% 0.92 + 2% 0.31; delivery 3.00; orderTotalWithTax 19.48; 1 point earned.
 */
public class RestaurantServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final long TOKEN_SECONDS = 14L * 24 * 3600;
    private static final BigDecimal ZERO = new BigDecimal("0.00");
    private static final BigDecimal HUNDRED = new BigDecimal("100");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final JSONObject data;
    private final JSONObject profile;
    private final Map<Integer, Map<Integer, JSONObject>> menuItems = new HashMap<>();
    private final Random random = new SecureRandom();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Reset> resets = new HashMap<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<JSONObject> bookings = new ArrayList<>();
    private final List<String> outbox = new ArrayList<>();
    private int nextUserId = 1;
    private int nextAddressId = 1;
    private int nextOrderId = 1001;
    private int nextLineId = 1;
    private int nextNoticeId = 1;

    private RestaurantServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        data = new JSONObject(new String(resource("restaurant.json"), StandardCharsets.UTF_8).replace("{base}", url));
        profile = data.getJSONObject("profile");
        JSONArray outlets = data.getJSONArray("outlets");
        for (int i = 0; i < outlets.length(); i++) {
            int id = outlets.getJSONObject(i).getInt("id");
            Map<Integer, JSONObject> items = new HashMap<>();
            JSONArray categories = list("menus", id);
            for (int c = 0; c < categories.length(); c++) {
                JSONArray menus = categories.getJSONObject(c).getJSONArray("menus");
                for (int m = 0; m < menus.length(); m++) {
                    JSONArray its = menus.getJSONObject(m).getJSONArray("menuItems");
                    for (int k = 0; k < its.length(); k++) {
                        items.put(its.getJSONObject(k).getInt("id"), its.getJSONObject(k));
                    }
                }
            }
            menuItems.put(id, items);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "restaurant-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = a free one). */
    public static RestaurantServer start(int port) {
        try {
            return new RestaurantServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("restaurant server did not start", e);
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:8089"; set it as the system property api.url. */
    public String url() {
        return url;
    }

    /** Every mail sent so far, oldest first, each as "To: ...\nSubject: ...\n\nbody". */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The last mail sent to that address, or null. */
    public synchronized String lastMailTo(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).toLowerCase().startsWith(("To: " + email + "\n").toLowerCase())) {
                return outbox.get(i);
            }
        }
        return null;
    }

    /** Every table request taken so far, oldest first, as the app sent it. */
    public synchronized List<JSONObject> bookings() {
        return new ArrayList<>(bookings);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        RestaurantServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Restaurant server running at " + server.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(path, query, body, ex.getRequestHeaders());
            }
        } catch (Fail f) {
            reply = f.reply();
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Fail(500, "message", "Server error: " + e).reply();
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.status == 401) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String path, Map<String, String> query, String body, Headers h) throws Exception {
        switch (path) {
            case "/api/restaurant/profile":
                return json(profile);
            case "/oauth/token":
                return token(form(body));
            case "/api/accounts/register":
                return register(obj(body));
            case "/api/accounts/registerasguest":
                return registerGuest(obj(body));
            case "/api/accounts/forgotpassword":
                return forgotPassword(obj(body));
            case "/api/accounts/resetpassword":
                return resetPassword(obj(body));
            case "/api/accounts/changepassword":
                return changePassword(auth(h), obj(body));
            case "/api/customer/profile":
                return json(profileOf(auth(h)));
            case "/api/customer/updateprofile":
                return updateProfile(auth(h), obj(body));
            case "/api/customer/myrewardpoints":
                return json(o("balanceRewardPoints", auth(h).points.toPlainString(), "currency", currency()));
            case "/api/customer/addresses":
                return json(addressList(auth(h)));
            case "/api/customer/addnewaddress":
                return addAddress(auth(h), obj(body));
            case "/api/customer/UpdateAddress":
                return updateAddress(auth(h), obj(body));
            case "/api/customer/deleteAddress":
                return deleteAddress(auth(h), obj(body));
            case "/api/shared/states":
                return json(orEmpty(data.getJSONObject("states").optJSONArray(body.trim())));
            case "/api/shared/cities":
                return json(orEmpty(data.getJSONObject("cities").optJSONArray(body.trim())));
            case "/api/restaurant/outletlist":
                return outletList(obj(body), h);
            case "/api/restaurant/menu":
                return json(list("menus", outlet(obj(body).opt("Id")).getInt("id")));
            case "/api/restaurant/coupons":
                return json(current(list("coupons", outlet(obj(body).opt("id")).getInt("id")), true));
            case "/api/restaurant/events":
                return json(current(list("events", outlet(obj(body).opt("id")).getInt("id")), false));
            case "/api/customer/requesttable":
                return requestTable(obj(body));
            case "/api/outlet/outletworkingdays":
                return json(toArray(workingDays(outlet(obj(body).opt("Id")))));
            case "/api/outlet/timeslotlist":
                return timeSlots(obj(body));
            case "/api/outlet/availabletipvalue": {
                JSONObject outlet = outlet(obj(body).opt("Id"));
                return json(outlet.getBoolean("isTip") ? list("tips", outlet.getInt("id")) : new JSONArray());
            }
            case "/api/orders/previeworder":
                return json(orderJson(price(obj(body), auth(h))));
            case "/api/orders/previewguestorder":
                return json(orderJson(price(obj(body), guestOf(obj(body)))));
            case "/api/orders/createwebpreorder":
                return createOrder(obj(body), auth(h));
            case "/api/orders/createwebpreguestorder":
                return createOrder(obj(body), guestOf(obj(body)));
            case "/api/orders/createweborder":
                return createWebOrder(obj(body));
            case "/api/orders/vieworder":
                return viewOrder(query.get("batchNo"), h);
            case "/api/orders/myorders":
                return myOrders(auth(h));
            case "/api/orders/myorderdetails":
                return myOrderDetails(auth(h), query.get("orderId"));
            case "/api/customer/mynotifications":
                return myNotifications(auth(h));
            case "/api/customer/marknotificationsread":
                return markRead(auth(h), obj(body));
            case "/api/customer/deletenotification":
                return deleteNotification(auth(h), obj(body));
            case "/api/customer/notificationscount":
                return new Reply(200, TEXT, String.valueOf(unread(auth(h))));
            case "/":
            case "/PaymentSuccess":
            case "/PaymentFailed":
                return paymentPage(path, query.get("batchNo"));
            default:
                if (path.startsWith("/images/") && path.substring(8).matches("[\\w.-]+")) {
                    byte[] png = resource("images/" + path.substring(8));
                    if (png != null) {
                        return new Reply(200, "image/png", png);
                    }
                }
                throw new Fail(404, "message", "No HTTP resource was found that matches the request URI " + path + ".");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Reply token(Map<String, String> form) throws Exception {
        if (!"password".equals(form.get("grant_type"))) {
            throw new Fail(400, "error", "unsupported_grant_type", "error_description", "Only the password grant is supported.");
        }
        String name = trim(form.get("username"));
        User user = null;
        for (User u : users.values()) {
            if (!u.guest && (u.email.equalsIgnoreCase(name) || u.mobile.equals(name))) {
                user = u;
                break;
            }
        }
        if (user == null || !user.password.equals(trim(form.get("password")))) {
            throw new Fail(403, "error", "invalid_grant", "error_description", "The user name or password is incorrect.");
        }
        String token = hex(32);
        long now = System.currentTimeMillis();
        sessions.put(token, new Session(user.id, now + TOKEN_SECONDS * 1000));
        return json(o("access_token", token, "token_type", "bearer", "expires_in", TOKEN_SECONDS, "userName", user.email,
                ".issued", httpDate(now), ".expires", httpDate(now + TOKEN_SECONDS * 1000)));
    }

    private Reply register(JSONObject b) throws Exception {
        String email = str(b, "eMail");
        if (str(b, "userName").isEmpty() || !email.contains("@") || str(b, "password").isEmpty()) {
            throw new Fail(400, "message", "User name, e-mail and password are required.");
        }
        if (!str(b, "password").equals(str(b, "confirmPassword"))) {
            throw new Fail(400, "message", "The passwords do not match.");
        }
        if (userByEmail(email) != null) {
            throw new Fail(409, "message", "The e-mail address " + email + " is already registered.");
        }
        User u = newUser(false, str(b, "userName"), email, str(b, "mobile"));
        u.password = str(b, "password");
        u.birthDate = str(b, "birthDate").split("T")[0];
        setPlace(u.home, b.opt("countryId"), b.opt("stateId"), b.opt("cityId"), str(b, "address"), str(b, "zipCode"));
        u.points = money(data.getJSONObject("rewards").getString("signupBonus"));
        notify(u, "Welcome, " + u.userName + "! Your account is ready and " + u.points.toPlainString()
                + " reward points have been added to it.", false);
        return json(o("message", "Registered.", "id", u.id));
    }

    private Reply registerGuest(JSONObject b) throws Exception {
        if (str(b, "guestuserName").isEmpty() || !str(b, "guestEmail").contains("@")) {
            throw new Fail(400, "message", "Name and e-mail are required.");
        }
        User u = newUser(true, str(b, "guestuserName"), str(b, "guestEmail"), str(b, "guestMobile"));
        setPlace(u.home, b.opt("guestCountryId"), b.opt("gueststateId"), b.opt("guestcityId"), str(b, "guestaddress"),
                str(b, "guestzipCode"));
        return new Reply(200, TEXT, String.valueOf(u.id));
    }

    private Reply forgotPassword(JSONObject b) throws Exception {
        User u = userByEmail(str(b, "email"));
        if ("ResetPassword".equals(str(b, "forgotPasswordUserOptionsType"))) {
            if (u == null) {
                return new Reply(200, TEXT, "");
            }
            String token = hex(24);
            String code = String.format("%06d", random.nextInt(1000000));
            resets.put(token, new Reset(u.email, code));
            mail(u.email, "Reset your password", "Your verification code is " + code
                    + ". Enter it in the app together with your new password.");
            return new Reply(200, JSON, "\"" + token + "\"");
        }
        if ("ResendEmailVerificationCode".equals(str(b, "forgotPasswordUserOptionsType"))) {
            if (u == null) {
                throw new Fail(409, "message", "The e-mail address " + str(b, "email") + " is not registered.");
            }
            mail(u.email, "Verify your e-mail address", "Your e-mail verification code is "
                    + String.format("%06d", random.nextInt(1000000)) + ".");
            return json(o("message", "The verification link has been sent."));
        }
        throw new Fail(400, "message", "Unknown forgotPasswordUserOptionsType.");
    }

    private Reply resetPassword(JSONObject b) throws Exception {
        Reset r = resets.get(str(b, "token"));
        User u = userByEmail(str(b, "email"));
        if (r == null || u == null || !r.email.equalsIgnoreCase(u.email) || !r.code.equals(str(b, "verificationCode"))) {
            throw new Fail(409, "invalidCredentialsException", "The verification code is not valid.");
        }
        if (str(b, "password").isEmpty() || !str(b, "password").equals(str(b, "confirmPassword"))) {
            throw new Fail(400, "message", "The passwords do not match.");
        }
        resets.remove(str(b, "token"));
        u.password = str(b, "password");
        return json(o("message", "Your password has been reset."));
    }

    private Reply changePassword(User u, JSONObject b) throws Exception {
        if (!u.password.equals(str(b, "oldPassword"))) {
            throw new Fail(409, "invalidCredentialsException", "The old password is not correct.");
        }
        String pw = str(b, "password");
        if (pw.length() < 6 || pw.length() > 20) {
            throw new Fail(400, "message", "The new password must have 6 to 20 characters.");
        }
        if (!pw.equals(str(b, "confirmPassword"))) {
            throw new Fail(400, "message", "The passwords do not match.");
        }
        u.password = pw;
        return json(o("message", "Your password has been changed."));
    }

    private JSONObject profileOf(User u) throws Exception {
        return o("userName", u.userName, "email", u.email, "mobile", u.mobile,
                "birthDate", u.birthDate.isEmpty() ? "" : u.birthDate + "T00:00:00", "address", u.home.address,
                "countryId", u.home.countryId, "stateId", u.home.stateId, "cityId", u.home.cityId, "zipCode", u.home.zipCode);
    }

    private Reply updateProfile(User u, JSONObject b) throws Exception {
        if (str(b, "userName").isEmpty() || str(b, "mobile").isEmpty()) {
            throw new Fail(400, "message", "User name and mobile are required.");
        }
        String email = str(b, "email");
        if (email.contains("@") && !email.equalsIgnoreCase(u.email)) {
            if (userByEmail(email) != null) {
                throw new Fail(409, "message", "The e-mail address " + email + " is already registered.");
            }
            u.email = email;
        }
        u.userName = str(b, "userName");
        u.mobile = str(b, "mobile");
        u.birthDate = str(b, "birthDate").split("T")[0];
        // Values the app never loaded arrive as "N/A"; they leave the stored ones alone.
        if (!"N/A".equals(str(b, "address"))) {
            u.home.address = str(b, "address");
        }
        if (!"N/A".equals(str(b, "zipCode"))) {
            u.home.zipCode = str(b, "zipCode");
        }
        u.home.stateId = intOr(b.opt("stateId"), u.home.stateId);
        u.home.cityId = intOr(b.opt("cityId"), u.home.cityId);
        return json(o("message", "Your profile has been updated."));
    }

    // ---------------------------------------------------------------- addresses

    private JSONArray addressList(User u) throws Exception {
        JSONArray list = new JSONArray();
        if (!u.home.address.isEmpty()) {
            list.put(addressJson(u.home));
        }
        for (Address a : addresses) {
            if (a.userId == u.id) {
                list.put(addressJson(a));
            }
        }
        return list;
    }

    private JSONObject addressJson(Address a) throws Exception {
        return o("id", a.id, "customerId", a.userId, "addressTitle", a.title, "address", a.address,
                "countryId", a.countryId, "country", a.countryId == countryId() ? profile.getString("country") : "",
                "stateId", a.stateId, "state", stateName(a.stateId), "cityId", a.cityId, "city", cityName(a.cityId),
                "zipCode", a.zipCode, "status", true);
    }

    private Reply addAddress(User u, JSONObject b) throws Exception {
        if (str(b, "AddressTitle").equalsIgnoreCase("Home")) {
            throw new Fail(409, "message", "The title Home is kept for your registration address.");
        }
        Address a = new Address(nextAddressId++, u.id, str(b, "AddressTitle"));
        checkAddress(b);
        setPlace(a, b.opt("CountryId"), b.opt("StateId"), b.opt("CityId"), str(b, "Address"), str(b, "ZipCode"));
        addresses.add(a);
        return json(o("message", "The address has been added.", "id", a.id));
    }

    private Reply updateAddress(User u, JSONObject b) throws Exception {
        int id = intOr(b.opt("id"), 0);
        Address a = id == -1 ? u.home : address(u, id);
        checkAddress(b);
        if (id != -1) {
            a.title = str(b, "AddressTitle");
        }
        setPlace(a, b.opt("CountryId"), b.opt("StateId"), b.opt("CityId"), str(b, "Address"), str(b, "ZipCode"));
        return json(o("message", "The address has been updated."));
    }

    private Reply deleteAddress(User u, JSONObject b) throws Exception {
        int id = intOr(b.opt("id"), 0);
        if (id == -1) {
            throw new Fail(409, "message", "Your registration address cannot be deleted.");
        }
        addresses.remove(address(u, id));
        return json(o("message", "The address has been deleted."));
    }

    private Address address(User u, int id) {
        for (Address a : addresses) {
            if (a.id == id && a.userId == u.id) {
                return a;
            }
        }
        throw new Fail(409, "message", "The address was not found.");
    }

    private void checkAddress(JSONObject b) throws Exception {
        if (str(b, "AddressTitle").isEmpty() || str(b, "Address").isEmpty() || str(b, "ZipCode").isEmpty()) {
            throw new Fail(409, "message", "Title, address and zip code are required.");
        }
        int state = intOr(b.opt("StateId"), 0);
        if (stateName(state).isEmpty() || !inState(intOr(b.opt("CityId"), 0), state)) {
            throw new Fail(409, "message", "Choose a state and a city of that state.");
        }
    }

    private void setPlace(Address a, Object country, Object state, Object city, String address, String zip) throws Exception {
        a.countryId = intOr(country, countryId());
        a.stateId = intOr(state, 0);
        a.cityId = intOr(city, 0);
        a.address = address;
        a.zipCode = zip;
    }

    private String stateName(int id) throws Exception {
        for (Iterator<String> it = data.getJSONObject("states").keys(); it.hasNext(); ) {
            JSONArray states = data.getJSONObject("states").getJSONArray(it.next());
            for (int i = 0; i < states.length(); i++) {
                if (states.getJSONObject(i).getInt("id") == id) {
                    return states.getJSONObject(i).getString("stateName");
                }
            }
        }
        return "";
    }

    private String cityName(int id) throws Exception {
        for (Iterator<String> it = data.getJSONObject("cities").keys(); it.hasNext(); ) {
            JSONArray cities = data.getJSONObject("cities").getJSONArray(it.next());
            for (int i = 0; i < cities.length(); i++) {
                if (cities.getJSONObject(i).getInt("id") == id) {
                    return cities.getJSONObject(i).getString("cityName");
                }
            }
        }
        return "";
    }

    private boolean inState(int city, int state) throws Exception {
        JSONArray cities = orEmpty(data.getJSONObject("cities").optJSONArray(String.valueOf(state)));
        for (int i = 0; i < cities.length(); i++) {
            if (cities.getJSONObject(i).getInt("id") == city) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- outlets

    private Reply outletList(JSONObject b, Headers h) throws Exception {
        String option = str(b, "Orderdeliveryoption").isEmpty() ? trim(h.getFirst("Orderdeliveryoption")) : str(b, "Orderdeliveryoption");
        String guid = str(b, "guid").isEmpty() ? trim(h.getFirst("guid")) : str(b, "guid");
        JSONArray list = new JSONArray();
        if (!guid.isEmpty() && !guid.equals(profile.getString("restaurantGuid"))) {
            return json(list);
        }
        JSONArray outlets = data.getJSONArray("outlets");
        for (int i = 0; i < outlets.length(); i++) {
            int offered = outlets.getJSONObject(i).getInt("orderDeliveryOption");
            if (!(option.equalsIgnoreCase("Delivery") && offered == 2) && !(option.equalsIgnoreCase("Pick_Up") && offered == 1)) {
                list.put(outlets.getJSONObject(i));
            }
        }
        return json(list);
    }

    private JSONObject outletOrNull(Object id) throws Exception {
        JSONArray outlets = data.getJSONArray("outlets");
        for (int i = 0; i < outlets.length(); i++) {
            if (outlets.getJSONObject(i).getInt("id") == intOr(id, -1)) {
                return outlets.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject outlet(Object id) throws Exception {
        JSONObject outlet = outletOrNull(id);
        if (outlet == null) {
            throw new Fail(409, "message", "The outlet " + id + " does not exist.");
        }
        return outlet;
    }

    /** Coupons valid now (validFrom..validTo), or events not over yet (validTo). */
    private JSONArray current(JSONArray all, boolean fromToo) throws Exception {
        String now = LocalDateTime.now(ZoneOffset.UTC).format(ISO);
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject x = all.getJSONObject(i);
            if ((!fromToo || x.getString("validFrom").compareTo(now) <= 0) && x.getString("validTo").compareTo(now) >= 0) {
                list.put(x);
            }
        }
        return list;
    }

    /** The outlet's working days among the next seven days (tomorrow first), as "yyyy-MM-dd". */
    private List<String> workingDays(JSONObject outlet) throws Exception {
        List<String> days = new ArrayList<>();
        if (outlet.getBoolean("isScheduleOrderEnabled")) {
            List<String> open = strings(schedule(outlet).getJSONArray("workingDays"));
            for (int i = 1; i <= 7; i++) {
                LocalDate day = LocalDate.now().plusDays(i);
                if (open.contains(day.getDayOfWeek().name())) {
                    days.add(day.format(DAY));
                }
            }
        }
        return days;
    }

    private Reply timeSlots(JSONObject b) throws Exception {
        JSONObject outlet = outlet(b.opt("Id"));
        boolean open = workingDays(outlet).contains(str(b, "ScheduleDate"));
        return json(open ? schedule(outlet).getJSONArray("timeSlots") : new JSONArray());
    }

    private JSONObject schedule(JSONObject outlet) throws Exception {
        return data.getJSONObject("schedule").getJSONObject(String.valueOf(outlet.getInt("id")));
    }

    private Reply requestTable(JSONObject b) throws Exception {
        JSONObject outlet = outletOrNull(b.opt("outletId"));
        if (outlet == null || !outlet.getBoolean("isTableBooking")) {
            throw new Fail(409, "message", "This outlet does not take table bookings.");
        }
        if (str(b, "customerName").isEmpty() || str(b, "mobile").isEmpty() || str(b, "bookingDate").isEmpty()
                || str(b, "bookingTime").isEmpty() || intOr(b.opt("noOfPeople"), 0) < 1) {
            throw new Fail(400, "message", "Name, mobile, date, time and number of people are required.");
        }
        bookings.add(b);
        System.out.println("[restaurant-server] table request at " + outlet.getString("outletName") + ": " + b);
        return json(o("message", "Your table request has been sent to " + outlet.getString("outletName") + "."));
    }

    // ---------------------------------------------------------------- orders

    private User guestOf(JSONObject b) {
        User u = users.get(intOr(b.opt("gci"), -1));
        if (u == null || !u.guest) {
            throw new Fail(409, "orderException", "Please register as a guest before you check out.");
        }
        return u;
    }

    /** Prices a cart (request body of previeworder and the create calls) by the rule at the top of this class. */
    private Order price(JSONObject b, User customer) throws Exception {
        JSONObject outlet = outletOrNull(b.opt("outletId"));
        if (outlet == null) {
            throw orderFail("The outlet " + b.opt("outletId") + " does not exist.");
        }
        String name = outlet.getString("outletName");
        Order o = new Order(customer, outlet);
        if (customer.guest && !outlet.getBoolean("isGuestUser")) {
            throw orderFail(name + " does not take guest orders; please sign in.");
        }
        o.option = intOr(b.opt("orderDeliveryOption"), 0);
        int offered = outlet.getInt("orderDeliveryOption");
        if (o.option != 1 && o.option != 2) {
            throw orderFail("Choose delivery or pickup.");
        }
        if (offered != 3 && offered != o.option) {
            throw orderFail(name + (o.option == 1 ? " does not deliver; please choose pickup." : " only delivers."));
        }
        o.date = str(b, "ScheduleOrderDate").equals("null") ? "" : str(b, "ScheduleOrderDate");
        o.slot = o.date.isEmpty() ? "" : str(b, "Timeslot");
        if (o.date.isEmpty() && !outlet.getBoolean("isOpen")) {
            throw orderFail(name + " is closed now; please schedule your order.");
        }
        if (!o.date.isEmpty() && (!workingDays(outlet).contains(o.date)
                || !strings(schedule(outlet).getJSONArray("timeSlots")).contains(o.slot))) {
            throw orderFail("The chosen date or time slot is not available at " + name + ".");
        }
        o.note = str(b, "note");

        JSONArray items = b.optJSONArray("orderItems");
        if (items == null || items.length() == 0) {
            throw orderFail("Your cart is empty.");
        }
        BigDecimal total = ZERO;
        for (int i = 0; i < items.length(); i++) {
            o.lines.add(line(items.getJSONObject(i), menuItems.get(outlet.getInt("id")), name));
            total = total.add(o.lines.get(i).total);
        }
        o.subtotal = total;

        o.coupon = ZERO;
        String code = str(b, "couponCode");
        if (!code.isEmpty()) {
            JSONObject coupon = null;
            JSONArray coupons = current(list("coupons", outlet.getInt("id")), true);
            for (int i = 0; i < coupons.length(); i++) {
                if (outlet.getBoolean("isCoupon") && coupons.getJSONObject(i).getString("couponCode").equalsIgnoreCase(code)) {
                    coupon = coupons.getJSONObject(i);
                }
            }
            if (coupon == null) {
                throw new Fail(409, "invalidCouponCodeException", "The coupon code " + code + " is not valid at " + name + ".");
            }
            BigDecimal minimum = money(coupon.optString("minimumOrder", "0"));
            if (total.compareTo(minimum) < 0) {
                throw new Fail(409, "invalidCouponCodeException", "The coupon code " + code + " needs an order of at least "
                        + currency() + minimum + ".");
            }
            o.coupon = coupon.has("discountPercent")
                    ? round(total.multiply(new BigDecimal(coupon.getString("discountPercent"))).divide(HUNDRED))
                    : money(coupon.getString("discountAmount")).min(total);
        }
        Object redeem = b.opt("redeemRewardPoints");
        o.points = !customer.guest && (Boolean.TRUE.equals(redeem) || "true".equals(String.valueOf(redeem)))
                ? customer.points.min(total.subtract(o.coupon)) : ZERO;
        o.after = total.subtract(o.coupon).subtract(o.points);

        o.delivery = ZERO;
        if (o.option == 1) {
            BigDecimal minimum = money(outlet.getString("minimumOrderValueForDelivery"));
            if (total.compareTo(minimum) < 0) {
                throw orderFail("The minimum order for delivery from " + name + " is " + currency() + minimum + ".");
            }
            BigDecimal free = money(outlet.getString("minimumOrderValueForFreeDelivery"));
            if (free.signum() == 0 || total.compareTo(free) < 0) {
                o.delivery = money(outlet.getString("deliveryCharges"));
            }
            o.address = deliveryAddress(customer, b);
        }

        o.total = o.after.add(o.delivery);
        JSONArray taxes = data.getJSONArray("taxes");
        for (int i = 0; i < taxes.length(); i++) {
            BigDecimal tax = round(o.after.multiply(new BigDecimal(taxes.getJSONObject(i).getString("taxRate"))).divide(HUNDRED));
            o.taxes.add(tax);
            o.total = o.total.add(tax);
        }
        o.fresh = customer.guest ? 0
                : o.after.divide(money(data.getJSONObject("rewards").getString("spendPerPoint")), 0, RoundingMode.FLOOR).intValue();
        return o;
    }

    private Line line(JSONObject item, Map<Integer, JSONObject> menu, String outletName) throws Exception {
        JSONObject m = menu.get(intOr(item.opt("itemId"), -1));
        if (m == null) {
            throw orderFail(item.optString("itemName", "An item") + " is not on the menu of " + outletName + ".");
        }
        Line line = new Line(m.getString("itemName"), intOr(item.opt("units"), 0), str(item, "note"));
        if (line.units < 1) {
            throw orderFail("Order at least one " + line.name + ".");
        }
        Set<Integer> chosen = new HashSet<>();
        JSONArray ids = orEmpty(item.optJSONArray("addonsSelected"));
        for (int i = 0; i < ids.length(); i++) {
            chosen.add(intOr(ids.get(i), -1));
        }
        line.unitPrice = money(m.get("unitPrice"));
        BigDecimal unit = line.unitPrice;
        int found = 0;
        JSONArray groups = m.getJSONArray("addons");
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            JSONArray picked = new JSONArray();
            JSONArray addons = group.getJSONArray("addonsItems");
            for (int a = 0; a < addons.length(); a++) {
                JSONObject addon = addons.getJSONObject(a);
                if (chosen.contains(addon.getInt("addonItemId"))) {
                    unit = unit.add(money(addon.get("price")));
                    line.addonNames.add(addon.getString("name"));
                    picked.put(o("id", addon.getInt("addonItemId"), "name", addon.getString("name"), "price", addon.getDouble("price")));
                }
            }
            if (picked.length() < group.getInt("minChoiceLimit") || picked.length() > group.getInt("maxChoiceLimit")) {
                throw orderFail("Choose " + group.getInt("minChoiceLimit") + " to " + group.getInt("maxChoiceLimit")
                        + " of " + group.getString("name") + " for " + line.name + ".");
            }
            if (picked.length() > 0) {
                line.addons.put(o("group", group.getString("name"), "addonsSelected", picked));
            }
            found += picked.length();
        }
        if (found != chosen.size()) {
            throw orderFail("An add-on in your cart is not offered with " + line.name + ".");
        }
        line.total = unit.multiply(new BigDecimal(line.units));
        return line;
    }

    private String deliveryAddress(User customer, JSONObject b) throws Exception {
        Address a;
        if (customer.guest) {
            a = customer.home;
        } else {
            int id = intOr(b.opt("CustomerAddressId"), 0);
            if (id == 0) {
                throw orderFail("Please choose a delivery address.");
            }
            a = id == -1 ? customer.home : null;
            for (Address x : addresses) {
                if (x.id == id && x.userId == customer.id) {
                    a = x;
                }
            }
            if (a == null) {
                throw orderFail("The chosen delivery address was not found.");
            }
        }
        if (a.address.isEmpty()) {
            throw orderFail("Please give a delivery address.");
        }
        return a.address + ", " + cityName(a.cityId) + ", " + stateName(a.stateId) + " " + a.zipCode;
    }

    private Reply createOrder(JSONObject b, User customer) throws Exception {
        Order o = price(b, customer);
        int tipId = intOr(b.opt("tipId"), 0);
        if (tipId != 0) {
            JSONObject tip = null;
            JSONArray tips = list("tips", o.outlet.getInt("id"));
            for (int i = 0; i < tips.length(); i++) {
                if (tips.getJSONObject(i).getInt("tipId") == tipId && tips.getJSONObject(i).getBoolean("isActive")) {
                    tip = tips.getJSONObject(i);
                }
            }
            if (tip == null) {
                throw orderFail("The chosen tip is not offered at " + o.outlet.getString("outletName") + ".");
            }
            BigDecimal value = new BigDecimal(tip.getString("tipAmount"));
            o.tip = tip.getInt("tipType") == 1
                    ? new BigDecimal(value.doubleValue() * o.after.doubleValue() / 100).setScale(2, RoundingMode.HALF_EVEN) : money(value);
        } else if (!str(b, "TipAmount").isEmpty()) {
            try {
                o.tip = money(str(b, "TipAmount"));
            } catch (NumberFormatException e) {
                throw orderFail("The tip " + str(b, "TipAmount") + " is not an amount.");
            }
            if (o.tip.signum() < 0) {
                throw orderFail("The tip cannot be negative.");
            }
        }
        o.orderId = nextOrderId++;
        o.batchNo = String.format("%06X%d", random.nextInt(0x1000000), o.orderId);
        o.created = LocalDateTime.now(ZoneOffset.UTC).format(ISO);
        for (Line line : o.lines) {
            line.id = nextLineId++;
        }
        orders.add(o);
        return json(orderJson(o).put("orderTipAmount", o.tip.toPlainString())
                .put("amountToPay", o.total.add(o.tip).toPlainString()));
    }

    /** COD: records the payment (pending) and places the order. */
    private Reply createWebOrder(JSONObject b) throws Exception {
        Order o = order(str(b, "BatchNo"));
        if (intOr(b.opt("PaymentModeFkId"), 0) != 1 || !o.outlet.getBoolean("isCash")) {
            throw new Fail(409, "message", o.outlet.getString("outletName") + " does not take this payment mode.");
        }
        place(o, "Cash on delivery", str(b, "PaymentStatus").isEmpty() ? "Pending" : str(b, "PaymentStatus"));
        return json(o("message", "Your order has been placed.", "batchNo", o.batchNo, "orderId", o.orderId));
    }

    private void place(Order o, String payMode, String paymentStatus) throws Exception {
        if (o.placed) {
            throw new Fail(409, "message", "Order " + o.orderId + " has already been placed.");
        }
        User u = o.customer;
        if (!u.guest) {
            if (u.points.compareTo(o.points) < 0) {
                throw orderFail("You no longer have enough reward points for this order; please check out again.");
            }
            u.points = u.points.subtract(o.points).add(new BigDecimal(o.fresh));
        }
        o.placed = true;
        o.payMode = payMode;
        o.paymentStatus = paymentStatus;
        o.status = "Order placed";
        if (!u.guest) {
            notify(u, "Your order " + o.orderId + " from " + o.outlet.getString("outletName") + " has been placed: "
                    + currency() + o.total.add(o.tip) + ", " + payMode + "."
                    + (o.fresh > 0 ? " Reward points earned: " + o.fresh + "." : ""), true);
        }
    }

    private Order order(String batchNo) {
        for (Order o : orders) {
            if (o.batchNo.equals(batchNo)) {
                return o;
            }
        }
        throw new Fail(409, "message", "The order " + batchNo + " was not found.");
    }

    private JSONObject orderJson(Order o) throws Exception {
        User u = o.customer;
        JSONArray taxes = new JSONArray();
        for (int i = 0; i < o.taxes.size(); i++) {
            JSONObject tax = data.getJSONArray("taxes").getJSONObject(i);
            taxes.put(o("amount", o.taxes.get(i).toPlainString(), "taxName", tax.getString("taxName"), "taxRate", tax.getString("taxRate")));
        }
        JSONArray items = new JSONArray();
        for (Line line : o.lines) {
            items.put(o("itemName", line.name, "units", line.units, "unitPrice", line.unitPrice.doubleValue(),
                    "isOnPrintedPrice", false, "note", line.note, "itemTotal", line.total.toPlainString(), "addons", line.addons));
        }
        return o("batchNo", o.batchNo, "userName", u.userName, "email", u.email, "mobileNo", u.mobile,
                "deliveryAddress", o.address, "orderDeliveryOption", o.option == 1 ? "Delivery" : "Pickup",
                "orderId", o.orderId == 0 ? "" : String.valueOf(o.orderId), "note", o.note, "currency", currency(),
                "orderTotal", o.subtotal.toPlainString(), "applicableCouponDiscount", o.coupon.toPlainString(),
                "applicableRewardPointsDiscount", o.points.toPlainString(), "freshRewardPoints", String.valueOf(o.fresh),
                "orderTotalAfterCoupon_RewardPointDiscount", o.after.toPlainString(),
                "deliveryCharges", o.delivery.toPlainString(), "orderTotalWithTax", o.total.toPlainString(),
                "taxesList", taxes, "orderItemsList", items);
    }

    private Reply viewOrder(String batchNo, Headers h) throws Exception {
        Order o = order(batchNo);
        if (!o.customer.guest && auth(h) != o.customer) {
            throw new Fail(409, "message", "The order " + batchNo + " was not found.");
        }
        JSONArray payments = new JSONArray();
        if (o.placed) {
            payments.put(o("paymode", o.payMode, "orderamount", o.total.add(o.tip).toPlainString(), "paymentstatus", o.paymentStatus));
        }
        JSONArray taxes = new JSONArray();
        for (int i = 0; i < o.taxes.size(); i++) {
            taxes.put(o("taxName", data.getJSONArray("taxes").getJSONObject(i).getString("taxName"), "amount", o.taxes.get(i).toPlainString()));
        }
        JSONArray lines = new JSONArray();
        for (Line line : o.lines) {
            JSONArray addons = new JSONArray();
            for (String name : line.addonNames) {
                addons.put(o("addonname", name));
            }
            lines.put(o("itemname", line.name, "unitprice", line.unitPrice.doubleValue(), "unitsordered", line.units,
                    "total", line.total.doubleValue(), "orderaddons", addons));
        }
        return json(o("orderid", String.valueOf(o.orderId), "orderdate", o.created,
                "orderdeliveryoption", o.option == 1 ? "Delivery" : "Pickup", "ordertotalwithtax", o.total.toPlainString(),
                "note", o.note, "orderTipAmount", o.tip.signum() == 0 ? "0.0" : o.tip.toPlainString(),
                "deliverycharges", o.delivery.toPlainString(), "coupondiscount", o.coupon.toPlainString(),
                "rewardpointdiscount", o.points.toPlainString(), "freshrewardpoints", String.valueOf(o.fresh),
                "scheduleorderdate", o.date.isEmpty() ? "" : o.date + " " + o.slot,
                "outletName", o.outlet.getString("outletName"), "orderstatus", o.status, "orderpayments", payments,
                "ordertaxes", taxes, "customer", new JSONArray().put(o("mobileno", o.customer.mobile,
                        "username", o.customer.userName, "email", o.customer.email, "deliveryaddress", o.address)),
                "orderdetails", lines));
    }

    private Reply myOrders(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.customer == u) {
                list.put(o("id", o.orderId, "orderId", String.valueOf(o.orderId), "orderDate", o.created,
                        "orderAmount", o.total.add(o.tip).toPlainString(), "currency", currency(), "batchNo", o.batchNo,
                        "orderDeliveryStatus", o.status, "outletName", o.outlet.getString("outletName")));
            }
        }
        return json(list);
    }

    private Reply myOrderDetails(User u, String orderId) throws Exception {
        for (Order o : orders) {
            if (o.customer == u && String.valueOf(o.orderId).equals(orderId)) {
                JSONArray list = new JSONArray();
                for (Line line : o.lines) {
                    list.put(o("id", line.id, "menuName", line.name, "orderDate", o.created, "unitsOrdered", String.valueOf(line.units),
                            "currency", currency(), "total", line.total.toPlainString(), "note", line.note));
                }
                return json(list);
            }
        }
        throw new Fail(409, "message", "The order " + orderId + " was not found.");
    }

    // ---------------------------------------------------------------- payment page (card and wallet hosts)

    private Reply paymentPage(String path, String batchNo) throws Exception {
        Order o = order(batchNo);
        String text;
        if (path.equals("/PaymentSuccess")) {
            if (!o.placed) {
                place(o, "Online", "Paid");
            }
            text = "<p>Payment received for order " + o.orderId + ".</p>";
        } else if (path.equals("/PaymentFailed")) {
            text = "<p>The payment for order " + o.orderId + " failed.</p>";
        } else {
            text = "<p>Order " + o.orderId + ": " + currency() + o.total.add(o.tip) + "</p>"
                    + "<p><a href=\"/PaymentSuccess?batchNo=" + o.batchNo + "\">Pay</a></p>"
                    + "<p><a href=\"/PaymentFailed?batchNo=" + o.batchNo + "\">Cancel</a></p>";
        }
        return new Reply(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + text + "</body></html>");
    }

    // ---------------------------------------------------------------- notifications

    private void notify(User u, String message, boolean deletable) {
        notices.add(new Notice(nextNoticeId++, u.id, message, deletable, LocalDateTime.now(ZoneOffset.UTC).format(ISO)));
    }

    private Reply myNotifications(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if (n.userId == u.id && !n.deleted) {
                list.put(o("id", n.id, "messageBody", n.body, "isDeletionAllowed", n.deletable, "createdOn", n.createdOn, "isRead", n.read));
            }
        }
        return json(o("customerNotifications", list));
    }

    private Reply markRead(User u, JSONObject b) throws Exception {
        int min = intOr(b.opt("minNotificationId"), 0);
        int max = intOr(b.opt("maxNotificationId"), Integer.MAX_VALUE);
        for (Notice n : notices) {
            if (n.userId == u.id && n.id >= min && n.id <= max) {
                n.read = true;
            }
        }
        return json(o("message", "Marked as read."));
    }

    private Reply deleteNotification(User u, JSONObject b) throws Exception {
        int id = intOr(b.opt("notificationId"), -1);
        for (Notice n : notices) {
            if (n.id == id && n.userId == u.id && !n.deleted) {
                if (!n.deletable) {
                    throw new Fail(409, "message", "This notification cannot be deleted.");
                }
                n.deleted = true;
                return json(o("message", "The notification has been deleted."));
            }
        }
        throw new Fail(409, "message", "The notification was not found.");
    }

    private int unread(User u) {
        int count = 0;
        for (Notice n : notices) {
            if (n.userId == u.id && !n.deleted && !n.read) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- helpers

    private User auth(Headers h) {
        String value = h.getFirst("Authorization");
        Session s = value != null && value.regionMatches(true, 0, "Bearer ", 0, 7) ? sessions.get(value.substring(7).trim()) : null;
        if (s == null || s.expires < System.currentTimeMillis()) {
            throw new Fail(401, "message", "Authorization has been denied for this request.");
        }
        return users.get(s.userId);
    }

    private User newUser(boolean guest, String name, String email, String mobile) {
        User u = new User(nextUserId++, guest, name, email, mobile);
        users.put(u.id, u);
        return u;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (!u.guest && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private void mail(String to, String subject, String body) {
        String mail = "To: " + to + "\nSubject: " + subject + "\n\n" + body;
        outbox.add(mail);
        System.out.println("[restaurant-server] mail\n" + mail);
    }

    private JSONArray list(String table, int outletId) throws Exception {
        return orEmpty(data.getJSONObject(table).optJSONArray(String.valueOf(outletId)));
    }

    private String currency() throws Exception {
        return profile.getString("currency");
    }

    private int countryId() throws Exception {
        return Integer.parseInt(profile.getString("countryId"));
    }

    private Fail orderFail(String message) {
        return new Fail(409, "orderException", message);
    }

    private byte[] resource(String name) throws IOException {
        try (InputStream in = RestaurantServer.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        }
    }

    private String hex(int length) {
        StringBuilder s = new StringBuilder();
        while (s.length() < length) {
            s.append(Integer.toHexString(random.nextInt(16)));
        }
        return s.toString();
    }

    private static String httpDate(long millis) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC));
    }

    private static BigDecimal money(Object value) {
        return new BigDecimal(String.valueOf(value).trim()).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal round(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    /** An int from a JSON number or a numeric string (the app sends ids both ways); otherwise the default. */
    private static int intOr(Object value, int otherwise) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A string value, trimmed; "" when missing or null. */
    private static String str(JSONObject b, String key) {
        Object value = b.opt(key);
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value).trim();
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    private static List<String> strings(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private static JSONArray toArray(List<String> list) {
        JSONArray array = new JSONArray();
        for (String s : list) {
            array.put(s);
        }
        return array;
    }

    private static JSONArray orEmpty(JSONArray array) {
        return array == null ? new JSONArray() : array;
    }

    private static JSONObject obj(String body) {
        try {
            return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        } catch (Exception e) {
            throw new Fail(400, "message", "The request body is not a JSON object.");
        }
    }

    private static JSONObject o(Object... pairs) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static Reply json(Object value) {
        return new Reply(200, JSON, value.toString());
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- records

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An error answer: JSON of the given key/value pairs, plus "message" when the pairs are one key and its text. */
    private static final class Fail extends RuntimeException {
        final int status;
        final String[] pairs;

        Fail(int status, String... pairs) {
            super(pairs[1]);
            this.status = status;
            this.pairs = pairs.length == 2 && !pairs[0].equals("message")
                    ? new String[]{pairs[0], pairs[1], "message", pairs[1]} : pairs;
        }

        Reply reply() {
            try {
                return new Reply(status, JSON, o((Object[]) pairs).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static class Address {
        final int id;
        final int userId;
        String title;
        String address = "";
        String zipCode = "";
        int countryId;
        int stateId;
        int cityId;

        Address(int id, int userId, String title) {
            this.id = id;
            this.userId = userId;
            this.title = title;
        }
    }

    private static final class User {
        final int id;
        final boolean guest;
        String userName;
        String email;
        String mobile;
        String password = "";
        String birthDate = "";
        BigDecimal points = ZERO;
        /** The registration address; the address list shows it as id -1. */
        final Address home;

        User(int id, boolean guest, String userName, String email, String mobile) {
            this.id = id;
            this.guest = guest;
            this.userName = userName;
            this.email = email;
            this.mobile = mobile;
            home = new Address(-1, id, "Home");
        }
    }

    private static final class Session {
        final int userId;
        final long expires;

        Session(int userId, long expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    private static final class Reset {
        final String email;
        final String code;

        Reset(String email, String code) {
            this.email = email;
            this.code = code;
        }
    }

    private static final class Line {
        int id;
        final String name;
        final int units;
        final String note;
        BigDecimal unitPrice;
        BigDecimal total;
        final JSONArray addons = new JSONArray();
        final List<String> addonNames = new ArrayList<>();

        Line(String name, int units, String note) {
            this.name = name;
            this.units = units;
            this.note = note;
        }
    }

    private static final class Order {
        final User customer;
        final JSONObject outlet;
        final List<Line> lines = new ArrayList<>();
        final List<BigDecimal> taxes = new ArrayList<>();
        int orderId;
        String batchNo = "";
        String created = "";
        int option;
        String date = "";
        String slot = "";
        String address = "";
        String note = "";
        BigDecimal subtotal;
        BigDecimal coupon;
        BigDecimal points;
        BigDecimal after;
        BigDecimal delivery;
        BigDecimal total;
        BigDecimal tip = ZERO;
        int fresh;
        boolean placed;
        String status = "Awaiting payment";
        String payMode = "";
        String paymentStatus = "";

        Order(User customer, JSONObject outlet) {
            this.customer = customer;
            this.outlet = outlet;
        }
    }

    private static final class Notice {
        final int id;
        final int userId;
        final String body;
        final boolean deletable;
        final String createdOn;
        boolean read;
        boolean deleted;

        Notice(int id, int userId, String body, boolean deletable, String createdOn) {
            this.id = id;
            this.userId = userId;
            this.body = body;
            this.deletable = deletable;
            this.createdOn = createdOn;
        }
    }
}
