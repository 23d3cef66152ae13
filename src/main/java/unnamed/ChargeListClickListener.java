package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeListActivity;

/**
 * Reloads the charge list from scratch when clicked.
 */
public class ChargeListClickListener implements View.OnClickListener {

    final ChargeListActivity activity;

    public ChargeListClickListener(ChargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The newest page replaces what a failed page left; LoadIndentsTask is an inner class, so
        // it needs the activity instance to be created.
        ChargeListActivity.getIndents(activity).clear();
        activity.new LoadIndentsTask().execute(0L);
    }

}
