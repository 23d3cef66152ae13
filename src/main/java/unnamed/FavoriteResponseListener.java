/*
 * Handles the server reply to a favorite or unfavorite request from the composition detail screen.
 * On status 0 it records the new state on the activity and shows a confirming toast that matches
 * the direction of the request.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionDetailActivity;

import org.json.JSONObject;

public class FavoriteResponseListener implements RequestCallbacks.ResponseListener<String> {

    final ChineseCompositionDetailActivity activity;
    /**
     * True when the request added the composition and false when it removed it; it picks both the
     * stored state and the toast text.
     */
    final boolean favorite;

    public FavoriteResponseListener(ChineseCompositionDetailActivity activity, boolean favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject meta = jsonObject.optJSONObject("meta");
            // A missing status reads as 1000, so only an explicit 0 counts as success, and any
            // other status changes nothing and shows no toast. A reply without meta throws inside
            // the try and ends in the failure toast.
            int errcode = meta.optInt("status", 1000);

            if (errcode == 0) {
                ChineseCompositionDetailActivity.setFavorite(activity, favorite);
                if (favorite) {
                    ToastUtil.show("收藏成功");
                } else {
                    ToastUtil.show("取消收藏成功");
                }
            }

        } catch (Exception e) {
            ToastUtil.show("收藏失败,请检查网络");
        }
    }
}
