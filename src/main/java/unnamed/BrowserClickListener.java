/*
 * Starts sharing for the held browser activity on each click, through
 * BaseBrowserActivity.startShareFor.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

public class BrowserClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    public BrowserClickListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseBrowserActivity.startShareFor(activity);
    }
}
