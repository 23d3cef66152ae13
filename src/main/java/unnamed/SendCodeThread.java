package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Asks the server to send the code (type 0 SMS, 1 voice) and hands the reply to the screen as
 * message 17.
 */
public class SendCodeThread extends Thread {

    private final VerificationActivity activity;
    private final String installId;
    private final int type;

    public SendCodeThread(VerificationActivity activity, String installId, int type) {
        this.activity = activity;
        this.installId = installId;
        this.type = type;
    }

    @Override
    public void run() {
        // A blocking network call, so it runs on this thread. Phone number and mode are read when
        // the thread runs, not when it is built.
        String response = AccountApi.getInstance().sendVerificationCode(
                VerificationActivity.getPhoneNum(activity), VerificationActivity.getMode(activity), type, installId);
        // The raw reply goes as obj of message 17; the screen's handler parses it.
        VerificationActivity.getHandler(activity).obtainMessage(17, response).sendToTarget();
    }
}
