/*
 * Volley error callback for the composition search request; any error shows a toast asking the
 * user to check the network and retry.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class PaperErrorListener implements RequestCallbacks.ErrorListener {

    final ChineseCompositionSearchActivity activity;

    public PaperErrorListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.show("作文获取失败,请检查网络后重试");
    }
}
