package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Brings the verification screen's worker results to the main thread: 17 the send-code reply,
 * 18 the verify reply, 19 a scroll that keeps the submit button above the keyboard.
 */
public class VerificationHandler extends Handler {

    private final VerificationActivity activity;

    public VerificationHandler(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // These codes must match what the workers send: VerifyRunnable posts 18 with the raw reply
        // as obj. Any other code is ignored.
        switch (msg.what) {
            case 17:
                activity.handleSendResponse((String) msg.obj);
                break;
            case 18:
                VerificationActivity.callHandleVerifyResult(activity, msg.obj);
                break;
            case 19:
                View submit = VerificationActivity.getSubmitLayout(activity);
                VerificationActivity.getScrollView(activity).smoothScrollTo(0, submit.getBottom());
                break;
        }
    }
}
