/*
 * Sends the guide screen on to the main screen when skip is tapped.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

/**
 * 跳过: leaves the guide for the main screen.
 */
public class SkipClickListener implements View.OnClickListener {
    final GuideActivity activity;

    public SkipClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaves navigation to the guide screen's own static helper.
        GuideActivity.goToMain(activity);
    }
}
