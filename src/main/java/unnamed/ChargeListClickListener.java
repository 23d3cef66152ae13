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
        // LoadIndentsTask is an inner class, so it needs the activity instance to be created.
        activity.new LoadIndentsTask().execute(0L);
    }

}
