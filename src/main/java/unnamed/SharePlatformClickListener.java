package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;
import com.umeng.socialize.UmengShare;

/**
 * A platform button of the share screen: hands the share to Umeng's share for that platform
 * (platform null: by SMS to contacts), and says so when it was not shared.
 */
public class SharePlatformClickListener implements View.OnClickListener {
    final SharedActivity activity;
    final String platform;

    public SharePlatformClickListener(SharedActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onClick(View v) {
        // No platform means SMS to contacts, which needs none of the share data.
        if (platform == null) {
            activity.shareToContacts();
            return;
        }
        // Title, content and url come from the screen's bundle under these keys.
        Bundle data = SharedActivity.getShareData(activity);
        boolean shared = UmengShare.share(activity, platform, data.getString("shared_title"),
                data.getString("shared_content"), data.getString("shared_url"));
        if (shared) {
            ToastUtil.show("分享成功");
            // RESULT_OK tells the caller the share went through. A failed share leaves the screen
            // open with no result set.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtil.show("分享失败");
        }
    }
}
