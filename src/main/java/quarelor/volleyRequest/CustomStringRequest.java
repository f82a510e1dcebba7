package quarelor.volleyRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

/**
 * Sends the given string as the body just as it is (JSON text, a bare id or ""), with the
 * application/json; charset=utf-8 content type, and hands the reply body to the listener as a
 * String.
 */
public class CustomStringRequest extends JsonRequest<String> {

    public CustomStringRequest(int method, String url, String requestBody,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    /**
     * Decodes the body with the charset of the reply's Content-Type, UTF-8 when it names none.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
