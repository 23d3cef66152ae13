/*
 * Parses the hot-content reply for the composition main screen. On status 0 it appends the hot
 * compositions, replaces the keyword list, refreshes the adapter and switches the screen to state
 * 2. A nonzero status or any exception leaves the screen unchanged and shows a retry toast.
 * MainHotSearchClickListener later passes the stored keywords to the search screen.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionMainActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotQueryResponseListener implements RequestCallbacks.ResponseListener<String> {

    final ChineseCompositionMainActivity activity;

    public HotQueryResponseListener(ChineseCompositionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject meta = jsonObject.optJSONObject("meta");
            // An absent meta or data object throws a null pointer inside the try, and the broad
            // catch turns it into the same retry toast.
            int errcode = meta.optInt("status", 1000);
            if (errcode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                List<CompositionItem> compositionList = CompositionItem.parseList(
                        data.optJSONArray("hot_paper"));
                if (compositionList != null && !compositionList.isEmpty()) {
                    // Compositions are appended, not replaced, so each successful reply adds to
                    // what is already listed.
                    ChineseCompositionMainActivity.getCompositions(activity).addAll(compositionList);
                }
                // A missing hot_query array leaves no keywords; the compositions are still shown.
                JSONArray keywords = data.optJSONArray("hot_query");
                // Keywords are cleared first, so a repeated reply replaces them instead of
                // duplicating them.
                ChineseCompositionMainActivity.getKeywords(activity).clear();
                for (int i = 0; keywords != null && i < keywords.length(); i++) {
                    ChineseCompositionMainActivity.getKeywords(activity).add(keywords.getString(i));
                }
                ChineseCompositionMainActivity.getAdapter(activity).notifyDataSetChanged();
                ChineseCompositionMainActivity.switchState(activity, 2);
            } else {
                ToastUtil.show("热门文章获取失败,请检查网络后重试");
            }
        } catch (Exception e) {
            ToastUtil.show("热门文章获取失败,请检查网络后重试");
        }
    }
}
