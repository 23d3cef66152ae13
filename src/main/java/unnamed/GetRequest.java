/*
 * Builds an ApiRequest with no parameters; the nested Builder collects the URL and listeners and
 * calls the protected constructor.
 */
package unnamed;

import java.util.Collections;

/**
 * A GET request whose text reply goes to a RequestCallbacks listener.
 */
public class GetRequest extends ApiRequest {

    protected GetRequest(int method, String url, RequestCallbacks.ResponseListener<String> listener,
                         RequestCallbacks.ErrorListener errorListener) {
        // The parameter map is the empty immutable map from Collections, so no parameters are
        // sent.
        super(method, url, Collections.<String, String>emptyMap(), listener, errorListener);
    }

    public static class Builder {
        private String url;
        /**
         * Defaults to GET, so calling get() is optional; it only sets GET again.
         */
        private int method = Method.GET;
        private RequestCallbacks.ResponseListener<String> listener;
        private RequestCallbacks.ErrorListener errorListener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder get() {
            this.method = Method.GET;
            return this;
        }

        public Builder responseListener(RequestCallbacks.ResponseListener<String> listener) {
            this.listener = listener;
            return this;
        }

        public Builder errorListener(RequestCallbacks.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Fields never set stay null; build passes them on without checking.
         */
        public GetRequest build() {
            return new GetRequest(method, url, listener, errorListener);
        }
    }
}
