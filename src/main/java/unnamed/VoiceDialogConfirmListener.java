package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * The voice-code dialog's confirm: closes it and has the code sent by a voice call.
 */
public class VoiceDialogConfirmListener implements View.OnClickListener {

    private final VerificationActivity.VoiceVerifyClickListener listener;

    public VoiceDialogConfirmListener(VerificationActivity.VoiceVerifyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        VerificationActivity.callDismissDialog(listener);
        // The dialog is dismissed first, then the code is requested; 1 asks for it by voice call.
        VerificationActivity.getHost(listener).sendCode(1);
    }
}
