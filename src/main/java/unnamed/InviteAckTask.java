package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The server took the invite, so the student is connected: the 60 s connect timeout is no longer
 * needed.
 */
public class InviteAckTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public InviteAckTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removing a callback that is not posted does nothing, so a late or repeated ack is
        // harmless.
        activity.handler.removeCallbacks(activity.studentConnectTimeoutRunnable);
    }
}
