/*
 * Each tap passes 0 to VerificationActivity.sendCode. The listener keeps no state, so every tap
 * starts a fresh send.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Sends the code again by SMS.
 */
public class ResendClickListener implements View.OnClickListener {

    private final VerificationActivity activity;

    public ResendClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendCode(0);
    }
}
