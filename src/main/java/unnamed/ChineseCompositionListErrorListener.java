/*
 * Handles a failed composition list request by showing the same check-network toast the response
 * listener uses for a bad response. The error itself is not inspected.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionCollectionBookActivity;

public class ChineseCompositionListErrorListener implements RequestCallbacks.ErrorListener {

    final ChineseCompositionCollectionBookActivity activity;

    public ChineseCompositionListErrorListener(ChineseCompositionCollectionBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show("作文获取失败,请检查网络后重试");
    }

}
