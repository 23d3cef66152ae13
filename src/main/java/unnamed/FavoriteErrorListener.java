/*
 * Volley error callback for the favorite request sent from the composition detail screen. Any
 * request error, whether the request added or removed the favorite, shows the same favorite-failed
 * network toast.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionDetailActivity;

public class FavoriteErrorListener implements RequestCallbacks.ErrorListener {

    final ChineseCompositionDetailActivity activity;

    public FavoriteErrorListener(ChineseCompositionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.show("收藏失败,请检查网络");
    }
}
