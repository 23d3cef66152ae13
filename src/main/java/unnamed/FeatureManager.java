/*
 * Fetches the feature config once per init call through the app's request queue. On a zero status
 * it stores the teachers-first flag in preferences, keeps the parsed banner for getBannerInfo and
 * posts it on the event bus. Until a reply has been applied, getBannerInfo returns null.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's feature config for the main screen: the home tab's banner and the teachers-first
 * switch (FeatureSwitch). init() asks for it; the banner is kept here and the home tab is told.
 */
public class FeatureManager {

    private HomeBannerInfo bannerInfo;

    public void init() {
        NetworkManager.getInstance().add(new GetRequest.Builder()
                .url(ObtezoUtils.BASE_URL + "/config/features/?version=" + ObtezoUtils.getVersionName())
                .responseListener(new RequestCallbacks.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apply(response);
                    }
                })
                .errorListener(new RequestCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.error("FeatureManager", "feature config: " + error);
                    }
                })
                .build());
    }

    private void apply(String response) {
        // A non-zero status leaves both the stored flag and the kept banner as they were.
        if (ResponseChecker.getStatus(response) != 0) {
            return;
        }
        try {
            JSONObject features = new JSONObject(ResponseChecker.getData(response));
            // optBoolean gives false when the key is missing, so a reply without it turns the
            // switch off; apply writes the preference asynchronously.
            PreferenceStore.getInstance().putBoolean(FeatureSwitch.KEY, features.optBoolean("teachers_first")).apply();
            // A missing banner or banner field throws here, after the flag is already saved; then
            // no banner is kept or posted.
            JSONObject banner = features.getJSONObject("banner");
            bannerInfo = new HomeBannerInfo(banner.getBoolean("valid"), banner.getInt("visible"),
                    banner.getString("content"), banner.getString("url"));
            EventCenter.getInstance().post(bannerInfo);
        } catch (JSONException e) {
            AppLogger.error("FeatureManager", "feature config: " + e);
        }
    }

    public HomeBannerInfo getBannerInfo() {
        return bannerInfo;
    }
}
