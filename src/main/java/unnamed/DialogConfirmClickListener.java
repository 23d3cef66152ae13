/*
 * Dialog button handler that starts a new LoadDetailsTask on the consumption details activity and
 * then dismisses the dialog it was given. The task is started before the dialog is dismissed.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class DialogConfirmClickListener implements View.OnClickListener {
    final ConsumptionDetailsActivity activity;
    final AlertDialog dialog;

    public DialogConfirmClickListener(ConsumptionDetailsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.new LoadDetailsTask().execute();
        dialog.dismiss();
    }
}
