/*
 * Click handler for the guide screen's enter link; it passes MainActivity's class, together with
 * the guide activity, to GuideActivity's static launchActivity helper.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

/**
 * The last page's enter link: opens the main screen.
 */
public class EnterClickListener implements View.OnClickListener {
    final GuideActivity activity;

    public EnterClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideActivity.launchActivity(activity, MainActivity.class);
    }
}
