package quarelor.volleyRequest;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's Application class (named in the manifest) and its one Volley queue. Screens get it
 * with getInstance(), which needs no Context because the application registers itself in
 * onCreate. The queue is made on the first request.
 */
public class SingletonRequestQueue extends Application {

    private static SingletonRequestQueue instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SingletonRequestQueue getInstance() {
        return instance;
    }

    /**
     * Tags the request, so it can be told apart or cancelled by tag, and queues it.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    /**
     * Cancels the queued and running requests with this tag, so that their answers are not
     * delivered to a screen that has gone.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Built as Volley.newRequestQueue(context, stack) builds it, but without the Volley class,
     * which on a JVM host also needs the legacy Apache HTTP client (org.apache.http.client).
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewrite(originalUrl);
                }
            });
            File cacheDir = new File(getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * The requests are written against placeholder hosts. When the system property api.url is set
     * (for example http://127.0.0.1:8089), it replaces the scheme and host (with port) of every
     * request, and the path and query stay; unset, the URL goes out as written. The property is
     * read per request, so it can be set any time before one is sent.
     */
    private static String rewrite(String url) {
        String apiUrl = System.getProperty("api.url");
        if (apiUrl == null || apiUrl.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        return apiUrl + url.substring(pathStart);
    }
}
