/*
 * Handles one page of search results for the composition search screen. On status 0 it parses the
 * paper array and hands the items to the activity, together with the page number the request was
 * made for. Other statuses and JSON errors show a retry toast.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperResponseListener implements RequestCallbacks.ResponseListener<String> {

    final ChineseCompositionSearchActivity activity;
    /**
     * Passed back unchanged to addResults; the other search listeners send 0 for a new search or a
     * pull-down and 1 for loading more.
     */
    final int page;

    public PaperResponseListener(ChineseCompositionSearchActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject meta = jsonObject.getJSONObject("meta");
            // A missing status reads as 1000 and shows the failure toast, as does a missing meta
            // or data object.
            int errcode = meta.optInt("status", 1000);
            if (errcode == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                List<CompositionItem> results = CompositionItem.parseList(
                        data.optJSONArray("paper"));
                // A null parse result skips addResults and shows no toast.
                if (results != null) {
                    ChineseCompositionSearchActivity.addResults(activity, results, page);
                }
            } else {
                ToastUtil.show("作文获取失败,请检查网络后重试");
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, so the missing meta or data objects that
            // getJSONObject reports end here.
            ToastUtil.show("作文获取失败,请检查网络后重试");
        }
    }
}
