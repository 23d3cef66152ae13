/*
 * Binds a tap on the placeholder view to the activity's refreshData, so each tap asks for the
 * list's data again.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RefreshableBaseActivity;

/**
 * Tapping the list screen's placeholder reloads the data.
 */
public class EmptyClickListener implements View.OnClickListener {
    final RefreshableBaseActivity activity;

    public EmptyClickListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshData();
    }
}
