/*
 * Dialog button handler whose one action is to dismiss the AlertDialog passed in at construction.
 * It leaves the consumption details activity as it is.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    final ConsumptionDetailsActivity activity;
    final AlertDialog dialog;

    public DialogDismissClickListener(ConsumptionDetailsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
