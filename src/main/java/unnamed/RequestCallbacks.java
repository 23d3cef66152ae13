package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The app's names for Volley's reply callbacks, so listeners can be handed straight to a Volley
 * request.
 */
public interface RequestCallbacks {

    /** Receives the body of a successful reply on the main thread. */
    interface ResponseListener<T> extends Response.Listener<T> {
        /**
         * Same contract as Volley's method, so one implementation serves both types.
         */
        @Override
        void onResponse(T response);
    }

    /** Receives a transport or HTTP error on the main thread. */
    interface ErrorListener extends Response.ErrorListener {
        /**
         * Same contract as Volley's method, so one implementation serves both types.
         */
        @Override
        void onErrorResponse(VolleyError error);
    }
}
