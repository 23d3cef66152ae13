package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Volley request whose reply is the body as text (UTF-8 unless the server names a charset).
 * Its parameters go into the query string for GET and DELETE and into a form body otherwise.
 * GetRequest, HttpRequest and CachedRequest are built on it; built through its own Builder it has
 * no listener, for calls whose reply is not read.
 */
public class ApiRequest extends Request<String> {

    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    protected ApiRequest(int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // GET and DELETE carry the params in the URL; other methods send them from getParams as a
        // form body.
        super(method, withQuery(method, url, params), errorListener);
        this.params = params;
        this.listener = listener;
        // Only CachedRequest keeps its replies.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Charset from the Content-Type header, else UTF-8; an unknown charset name falls back
            // to the platform default.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        // Cache headers are parsed, but only a request that allows caching keeps the entry.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Builder-made requests have no listener, so their reply is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    private static String withQuery(int method, String url, Map<String, String> params) {
        // Null or empty params, or a method other than GET and DELETE, leave the URL as given.
        if (params == null || params.isEmpty() || (method != Method.GET && method != Method.DELETE)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Keeps an existing query: "a?x=1" with y=2 becomes "a?x=1&y=2".
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // String.valueOf turns a null value into the text "null".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        // Drops the '&' after the last pair.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /** Builds a request with no listener: url, method, optionally the app's default parameters. */
    public static class Builder {
        private String url;
        private int method = Method.GET;
        /**
         * Keeps insertion order, so the parameters appear in the URL in the order they were added.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** One of Volley's Request.Method values. */
        public Builder method(int method) {
            this.method = method;
            return this;
        }

        /** Adds platform, version and install_id, as the app's other calls send them. */
        public Builder withDefaultParams() {
            params.put("platform", "a");
            params.put("version", ObtezoUtils.getVersionName());
            params.put("install_id", UserInfo.getInstance().getInstallId());
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(method, url, params, null, null);
        }
    }
}
