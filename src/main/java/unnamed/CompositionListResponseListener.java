/*
 * Parses a composition list reply and passes the parsed items to the activity, together with the
 * page number this request was made for. The reply must hold a "meta" object with status 0 and a
 * "data" object; anything else, including malformed JSON, ends in the same failure toast.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositionListResponseListener implements RequestCallbacks.ResponseListener<String> {
    final ChineseSpecialCompositionActivity activity;
    final int requestPage;

    public CompositionListResponseListener(ChineseSpecialCompositionActivity activity, int requestPage) {
        this.activity = activity;
        this.requestPage = requestPage;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject replyObj = new JSONObject(response);
            JSONObject metaObj = replyObj.getJSONObject("meta");
            // A missing status is read as 1000, so it counts as a failure, as does a missing "meta"
            // or "data" object.
            if (metaObj.optInt("status", 1000) == 0) {
                JSONObject dataObj = replyObj.getJSONObject("data");
                // A missing "paper" array reaches parseList as null; when parseList returns null,
                // no data callback is made and no toast is shown.
                List<CompositionItem> items = CompositionItem.parseList(dataObj.optJSONArray("paper"));
                if (items != null) {
                    ChineseSpecialCompositionActivity.triggerOnDataLoaded(activity, items, requestPage);
                }
            } else {
                ToastUtil.show("作文获取失败,请检查网络后重试");
            }
        } catch (JSONException e) {
            ToastUtil.show("作文获取失败,请检查网络后重试");
        }
    }
}
