/*
 * Request error callback for the composition list screen. On any VolleyError it only shows the
 * composition-load-failed toast and leaves the screen's state as it was.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;

public class CompositionErrorListener implements RequestCallbacks.ErrorListener {
    final ChineseSpecialCompositionActivity activity;

    public CompositionErrorListener(ChineseSpecialCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show("作文获取失败,请检查网络后重试");
    }
}
