/*
 * Dialog button action for the consumption details screen. It dismisses the dialog and then runs a
 * new ConfirmTask, an inner task of the activity.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionConfirmCallback implements AlertDialogBuilder.ButtonCallback {
    final ConsumptionDetailsActivity activity;

    public ConsumptionConfirmCallback(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        activity.new ConfirmTask().execute();
    }
}
