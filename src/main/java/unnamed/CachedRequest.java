package unnamed;

import java.util.Collections;

/**
 * A request whose reply Volley keeps in its disk cache, under the URL or under the key given by
 * setCacheKey; NetworkManager.getCache reads it back, e.g. to show the last list before the new
 * one arrives.
 */
public class CachedRequest extends ApiRequest {

    private String cacheKey;

    protected CachedRequest(int method, String url, RequestCallbacks.ResponseListener<String> listener,
                            RequestCallbacks.ErrorListener errorListener) {
        // No form parameters, so everything the request sends is in the URL.
        super(method, url, Collections.<String, String>emptyMap(), listener, errorListener);
        // Volley only writes a reply to its cache when shouldCache is true.
        setShouldCache(true);
    }

    public void setCacheKey(String cacheKey) {
        // Set this before the request is queued; the reply is stored and read back under this key.
        this.cacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        // Falls back to the base request's key when no key was set.
        return cacheKey != null ? cacheKey : super.getCacheKey();
    }

    public static class Builder {
        private String url;
        /**
         * The request is a GET unless setMethod changes it.
         */
        private int method = Method.GET;
        private RequestCallbacks.ResponseListener<String> listener;
        private RequestCallbacks.ErrorListener errorListener;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** One of Volley's Request.Method values. */
        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setListener(RequestCallbacks.ResponseListener<String> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(RequestCallbacks.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public CachedRequest build() {
            // Nothing is checked here, so call setUrl first or the request has no URL.
            return new CachedRequest(method, url, listener, errorListener);
        }
    }
}
