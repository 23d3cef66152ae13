/*
 * Dialog button handler for the charge success screen that just dismisses the dialog it is given.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;

public class DismissDialogListener implements CustomDialog.OnButtonClickListener {

    final ChargeSuccessfulActivity activity;

    public DismissDialogListener(ChargeSuccessfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
    }

}
