/*
 * Dialog button action that dismisses the dialog and then finishes the consumption details
 * activity.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDialogDismissCallback implements AlertDialogBuilder.ButtonCallback {
    final ConsumptionDetailsActivity activity;

    public ConsumptionDialogDismissCallback(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        // 退出当前页面
        activity.finish();
    }
}
