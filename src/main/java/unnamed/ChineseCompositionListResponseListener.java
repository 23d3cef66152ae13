/*
 * Parses a composition list response and passes the items, with the type given at construction, to
 * onCompositionsLoaded. A failed status or bad JSON shows the same retry toast as the error
 * listener.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionCollectionBookActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChineseCompositionListResponseListener implements RequestCallbacks.ResponseListener<String> {

    final ChineseCompositionCollectionBookActivity activity;
    /**
     * Passed through unchanged to onCompositionsLoaded; the listener reads it nowhere else.
     */
    final int type;

    public ChineseCompositionListResponseListener(ChineseCompositionCollectionBookActivity activity,
            int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject metaObject = responseObject.getJSONObject("meta");
            // A missing status counts as 1000, so it is treated as failure, as is a missing meta or
            // data object.
            if (metaObject.optInt("status", 1000) == 0) {
                JSONObject dataObject = responseObject.getJSONObject("data");
                // parseList receives optJSONArray, so a missing paper array arrives as null. If
                // parseList returns null, the callback is skipped with no toast at all.
                List<CompositionItem> compositionDataList = CompositionItem
                        .parseList(dataObject.optJSONArray("paper"));
                if (compositionDataList != null) {
                    ChineseCompositionCollectionBookActivity.onCompositionsLoaded(activity, compositionDataList, type);
                }
            } else {
                ToastUtil.show("作文获取失败,请检查网络后重试");
            }
        } catch (JSONException e) {
            ToastUtil.show("作文获取失败,请检查网络后重试");
        }
    }

}
