/*
 * Forwards each click on the view it is attached to into the held activity's
 * onActionBarTitleClick, so the title's behaviour lives in BackActionBarActivity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

public class ActionBarTitleClickListener implements View.OnClickListener {
    final BackActionBarActivity activity;

    public ActionBarTitleClickListener(BackActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarTitleClick();
    }
}
