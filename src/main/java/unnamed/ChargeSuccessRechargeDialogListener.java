/*
 * Dialog button handler on the charge success screen. It dismisses the dialog first, then starts
 * RechargeCardsActivity by its class name string, so renaming that class breaks the launch without
 * any compile error.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;

public class ChargeSuccessRechargeDialogListener implements CustomDialog.OnButtonClickListener {

    final ChargeSuccessfulActivity activity;

    public ChargeSuccessRechargeDialogListener(ChargeSuccessfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent().setClassName(activity, "com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity");
        activity.startActivity(intent);
    }

}
