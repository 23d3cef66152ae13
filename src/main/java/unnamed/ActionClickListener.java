package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

/**
 * The last page's 拍照搜题 button: opens the camera, marked as coming from the guide (FROM_WHERE 14).
 */
public class ActionClickListener implements View.OnClickListener {
    final GuideActivity activity;

    public ActionClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The true argument marks this camera launch as coming from the guide, seen there as
        // FROM_WHERE 14.
        GuideActivity.launchActivityWithFlag(activity, CameraActivity.class, true);
    }
}
