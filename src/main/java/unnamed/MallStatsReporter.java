/*
 * Requests the user's stats with a GET and copies them into UserInfo. It then reports success or
 * failure twice: as message 1 or 0 to an optional Handler, and to an optional Callback. Set the
 * handler and callback before execute, because they are read when the reply arrives.
 */
package unnamed;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

/**
 * Fetches the user's account stats (balance, clover level, badge, name, avatar) into UserInfo;
 * then sends message 1 (0 on failure) to the request handler and tells the callback.
 */
public class MallStatsReporter implements RequestCallbacks.ResponseListener<String>, RequestCallbacks.ErrorListener {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private Handler handler;
    private Callback callback;

    public void setRequestHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Queues the request; the response or the error comes back through this object's listener
     * methods.
     */
    public void execute() {
        NetworkManager.getInstance().add(new GetRequest.Builder()
                .url(ObtezoUtils.BASE_URL + "/user/stats/?user_id=" + UserInfo.getInstance().userID)
                .responseListener(this).errorListener(this).build());
    }

    @Override
    public void onResponse(String response) {
        try {
            // A nonzero status is turned into an exception so that it takes the same failure path
            // as a parse error.
            if (ResponseChecker.getStatus(response) != 0) {
                throw new IllegalStateException(ResponseChecker.getMessage(response));
            }
            // The reply is read as a JSON array whose element at index 1 holds the stats object.
            UserInfo.getInstance().update(new JSONArray(response).getJSONObject(1));
        } catch (Exception e) {
            AppLogger.error("MallStatsReporter", e.toString());
            done(false);
            return;
        }
        done(true);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        done(false);
    }

    /**
     * On either outcome the handler is told first and then the callback; either one may be absent.
     */
    private void done(boolean ok) {
        if (handler != null) {
            handler.sendEmptyMessage(ok ? 1 : 0);
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
