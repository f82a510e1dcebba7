package quarelor.gd.mymenucustomerelcharo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import quarelor.common.SharedPreferenceHelper;
import restaurantserver.RestaurantServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once, points the app's api.url setting at it, and runs the main
 * looper until a screen's request has been answered. Also sets up the state that other jobs
 * start from: the restaurant's settings, as the launch stores them, and a signed-in user.
 */
public final class TestServer {

    private static RestaurantServer server;
    private static int users;

    private TestServer() {
    }

    public static RestaurantServer start() {
        if (server == null) {
            server = RestaurantServer.start(0);
        }
        System.setProperty("api.url", server.url());
        return server;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within ten seconds");
            }
            Thread.sleep(20);
        }
    }

    /** Lays the list out (with its nested lists) and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Launches the app's splash screen, grants its storage permission and waits until it has stored the settings. */
    public static SplashScreen launch() throws Exception {
        start();
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> splash.isFinishing());
        return splash;
    }

    /**
     * Registers a new user on the server and stores its token as Login does. Returns the user's
     * e-mail; the password is "secret1".
     */
    public static String signIn() throws Exception {
        start();
        String email = "user" + (++users) + "." + System.nanoTime() + "@example.com";
        post("/api/accounts/register", "application/json", new JSONObject()
                .put("userName", "Test User").put("mobile", "5550100100").put("eMail", email)
                .put("password", "secret1").put("confirmPassword", "secret1").put("birthDate", "")
                .put("address", "1 Main Street").put("countryId", "238").put("stateId", "11")
                .put("cityId", "101").put("zipCode", "62701").toString(), null);
        JSONObject token = new JSONObject(post("/oauth/token", "application/x-www-form-urlencoded",
                "grant_type=password&account_type=2&client_id=YOUR_CLIENT_ID&username=" + email + "&password=secret1", null));
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.saveSharedValue("access_token", token.getString("access_token"));
        prefs.saveSharedValue("login", "true");
        return email;
    }

    /** The server's answer to a POST, sent with the bearer token when there is one, or "HTTP 403" and the like when refused. */
    static String post(String path, String type, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(start().url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() / 100 != 2) {
            return "HTTP " + connection.getResponseCode();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toString("UTF-8");
    }
}
