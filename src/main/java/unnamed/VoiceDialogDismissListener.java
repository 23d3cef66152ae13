/*
 * Handles the dialog being cancelled, as by Back, through the same callDismissDialog call the
 * cancel button uses, so both ways of leaving close the dialog alike without sending a code.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Back on the voice-code dialog: closes it.
 */
public class VoiceDialogDismissListener implements DialogInterface.OnCancelListener {

    private final VerificationActivity.VoiceVerifyClickListener listener;

    public VoiceDialogDismissListener(VerificationActivity.VoiceVerifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        VerificationActivity.callDismissDialog(listener);
    }
}
