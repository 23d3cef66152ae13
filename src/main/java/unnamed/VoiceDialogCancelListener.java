/*
 * Routes a click on the voice-code dialog's cancel button to
 * VerificationActivity.callDismissDialog with the VoiceVerifyClickListener given at construction,
 * and no code is sent.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * The voice-code dialog's cancel: closes it.
 */
public class VoiceDialogCancelListener implements View.OnClickListener {

    private final VerificationActivity.VoiceVerifyClickListener listener;

    public VoiceDialogCancelListener(VerificationActivity.VoiceVerifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        VerificationActivity.callDismissDialog(listener);
    }
}
