package unnamed;

import android.os.SystemClock;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * Runs each second after the student's connection dropped: joins the session again, until it is
 * rejoined or the server's reconnect time is over, which ends the session.
 */
public class JoinInviteTimeoutTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public JoinInviteTimeoutTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A cleared flag ends the loop: the task then neither acts nor reposts.
        if (!activity.reconnecting) {
            return;
        }
        // Measured with uptimeMillis, so disconnectStartTime must come from the same clock.
        if (SystemClock.uptimeMillis() - activity.disconnectStartTime >= activity.reconnectMaxDuration) {
            activity.reconnecting = false;
            activity.showTeacherDialog(4);
            return;
        }
        WhiteBoardBaseActivity.callFinishTeacherWait(activity);
        activity.sendStart();
        // Reposts itself every second until one of the returns above is taken.
        activity.mainHandler.postDelayed(this, 1000);
    }
}
