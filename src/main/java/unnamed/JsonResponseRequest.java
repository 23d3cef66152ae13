package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * A request whose JSON reply is read into a response class; the listener hears the result on the
 * main thread.
 */
@SuppressWarnings("unchecked")
public class JsonResponseRequest<T extends BaseResponse> extends Request<T> {

    public interface Listener<R extends BaseResponse> {
        /** Called off the main thread with the read reply. */
        int checkResponse(R response);

        void onResponse(Object response);

        void onError(VolleyError error);
    }

    private final Listener listener;
    private final Class<T> type;
    private final RequestParams params;

    /** A GET, or a POST of the params' fields when they have any. */
    public JsonResponseRequest(RequestParams params, String url, final Listener listener, Class<T> type) {
        // An empty params map makes a GET; any field makes a POST whose body is those fields.
        super(params.getParams().isEmpty() ? Method.GET : Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        this.listener = listener;
        this.type = type;
        this.params = params;
        // Replies are never cached, so every request goes to the network.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params.getParams();
    }

    public static String getErrorMessage(VolleyError error) {
        // A null error gives an empty string; a null message becomes the text "null" through
        // String.valueOf.
        return error == null ? "" : String.valueOf(error.getMessage());
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The bytes decode with the platform's default charset.
        T parsed = JsonUtil.fromJson(new String(response.data), type);
        // Empty or unreadable text reaches the listener through onError, not onResponse.
        if (parsed == null) {
            return Response.error(new VolleyError("unreadable reply"));
        }
        // This runs on the network thread, before the result is delivered on the main thread.
        listener.checkResponse(parsed);
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
