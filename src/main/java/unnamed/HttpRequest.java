/*
 * An ApiRequest fixed to POST, built step by step through its nested Builder. The Builder collects
 * the URL, the form parameters and the success and error callbacks, and build() passes them to the
 * constructor.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST of form parameters whose text reply goes to a RequestCallbacks listener.
 */
public class HttpRequest extends ApiRequest {

    /**
     * Protected, so callers go through Builder. The method is POST whatever the parameters.
     */
    protected HttpRequest(String url, Map<String, String> params,
                          RequestCallbacks.ResponseListener<String> listener,
                          RequestCallbacks.ErrorListener errorListener) {
        super(Method.POST, url, params, listener, errorListener);
    }

    public static class Builder {
        private String url;
        /**
         * LinkedHashMap keeps parameters in the order addParam was called. A repeated key replaces
         * the earlier value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private RequestCallbacks.ResponseListener<String> listener;
        private RequestCallbacks.ErrorListener errorListener;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** Adds a form parameter; the value is sent as its text. */
        public Builder addParam(String key, Object value) {
            // String.valueOf turns a null value into the text "null" and a number such as 3 into
            // "3".
            params.put(key, String.valueOf(value));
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

        /**
         * Fields never set reach the constructor as null, since build() checks nothing.
         */
        public HttpRequest build() {
            return new HttpRequest(url, params, listener, errorListener);
        }
    }
}
