package quarelor.gd.mymenucustomerelcharo;

import android.os.Looper;

import java.util.concurrent.Callable;

import restaurantserver.RestaurantServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once, points the app's api.url setting at it, and runs the main
 * looper until a screen's request has been answered.
 */
public final class TestServer {

    private static RestaurantServer server;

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
}
