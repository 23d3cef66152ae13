/*
 * Forwards each click on the view it is attached to into the held activity's onActionBarBackClick,
 * so the back behaviour lives in BackActionBarActivity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

public class ActionBarBackClickListener implements View.OnClickListener {
    final BackActionBarActivity activity;

    public ActionBarBackClickListener(BackActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarBackClick();
    }
}
