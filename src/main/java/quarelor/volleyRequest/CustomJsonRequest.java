package quarelor.volleyRequest;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Sends a JSON object as the body (application/json; charset=utf-8) and hands the reply body to
 * the listener as a String, so each caller parses it itself. A null object sends no body.
 */
public class CustomJsonRequest extends CustomStringRequest {

    public CustomJsonRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }
}
