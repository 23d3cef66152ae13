/*
 * Forwards a click on its view to the verification screen's static callVerifyCode helper, which is
 * given the screen as its argument.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Checks the typed code with the server.
 */
public class SubmitClickListener implements View.OnClickListener {

    private final VerificationActivity activity;

    public SubmitClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VerificationActivity.callVerifyCode(activity);
    }
}
