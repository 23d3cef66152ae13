package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Sends message what to the verification screen's handler when it runs.
 */
public class DelayedDispatchRunnable implements Runnable {

    private final VerificationActivity activity;
    private final int what;

    public DelayedDispatchRunnable(VerificationActivity activity, int what) {
        this.activity = activity;
        this.what = what;
    }

    @Override
    public void run() {
        // The handler does the work on its own thread; this only carries the what code.
        VerificationActivity.getHandler(activity).sendEmptyMessage(what);
    }
}
