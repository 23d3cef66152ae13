/*
 * When a collect-status request fails, reports not collected to the callback, so a network error
 * reads the same as an uncollected composition. With a null callback it does nothing.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionDetailActivity;

public class CollectStatusErrorListener implements RequestCallbacks.ErrorListener {

    final ChineseCompositionDetailActivity activity;
    final ChineseCompositionDetailActivity.CollectCallback callback;

    public CollectStatusErrorListener(ChineseCompositionDetailActivity activity,
            ChineseCompositionDetailActivity.CollectCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

}
