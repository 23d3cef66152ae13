/*
 * Forwards each click on the view it is attached to into the held activity's
 * onActionBarRightItemClick, so the right item's behaviour lives in BackActionBarActivity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

public class ActionBarRightItemClickListener implements View.OnClickListener {
    final BackActionBarActivity activity;

    public ActionBarRightItemClickListener(BackActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarRightItemClick();
    }
}
