package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A GET whose JSON reply is read into a response class; the listener hears the result on the
 * main thread.
 */
public class SeekHelpRequest<T extends BaseResponse> extends Request<T> {

    public interface Listener {
        /** Called off the main thread with the read reply. */
        int checkResponse(BaseResponse response);

        void onResponse(Object response);

        void onError(VolleyError error);
    }

    private final Listener listener;
    private final Class<T> type;

    public SeekHelpRequest(RequestParams params, String url, final Listener listener, Class<T> type) {
        super(Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        this.listener = listener;
        this.type = type;
        setShouldCache(false);
    }

    public static String getErrorMessage(VolleyError error) {
        return error == null ? "" : String.valueOf(error.getMessage());
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T parsed = JsonUtil.fromJson(new String(response.data), type);
        if (parsed == null) {
            return Response.error(new VolleyError("unreadable reply"));
        }
        listener.checkResponse(parsed);
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
