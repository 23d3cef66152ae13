/*
 * Runs whenever the dialog it is attached to is dismissed, however that happens. It makes the
 * consumption details content view visible again and sets the activity's shouldRefresh flag to
 * true.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDialogDismissListener implements DialogInterface.OnDismissListener {
    final ConsumptionDetailsActivity activity;

    public ConsumptionDialogDismissListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ConsumptionDetailsActivity.getContentView(activity).setVisibility(View.VISIBLE);
        activity.shouldRefresh = true;
    }
}
