package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Checks the typed code with the server and hands the reply to the screen as message 18.
 */
public class VerifyRunnable implements Runnable {

    private final VerificationActivity activity;

    public VerifyRunnable(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is a blocking server call, so run it off the main thread. The reply is passed
        // unparsed as obj of message 18, and the handler decides what it means.
        String response = AccountApi.getInstance().verifyCode(VerificationActivity.getPhoneNum(activity),
                VerificationActivity.getVerificationCodeId(activity), VerificationActivity.getVerificationCode(activity));
        VerificationActivity.getHandler(activity).obtainMessage(18, response).sendToTarget();
    }
}
