/*
 * Volley error callback for the hot-content request on the composition main screen; any error
 * shows a toast asking the user to check the network and retry.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;

public class HotQueryErrorListener implements RequestCallbacks.ErrorListener {

    final ChineseCompositionMainActivity activity;

    public HotQueryErrorListener(ChineseCompositionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.show("热门文章获取失败,请检查网络后重试");
    }
}
