/*
 * Reads a collect-status response and reports one boolean to the callback, such as
 * CollectStateCallback to display it or CollectToggleCallback to request the opposite. When the
 * callback is non-null, every path calls it exactly once. A null callback makes the response a
 * no-op.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectStatusResponseListener implements RequestCallbacks.ResponseListener<String> {

    final ChineseCompositionDetailActivity activity;
    final ChineseCompositionDetailActivity.CollectCallback callback;

    public CollectStatusResponseListener(ChineseCompositionDetailActivity activity,
            ChineseCompositionDetailActivity.CollectCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject metaObject = responseObject.getJSONObject("meta");
            // Only status 0 with collect_status 1 reports true. A missing field or object, non-zero
            // status or bad JSON reports false.
            if (metaObject.optInt("status", 1000) == 0) {
                JSONObject dataObject = responseObject.getJSONObject("data");
                // collect_status defaults to 0, so a data object without it reads as not
                // collected; any value other than 1, such as 2, also gives false.
                if (dataObject.optInt("collect_status", 0) == 1) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

}
