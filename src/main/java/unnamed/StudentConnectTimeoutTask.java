package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * Runs 60 s after the screen opens, unless the server took the invite by then: the connection
 * attempt stops with an error.
 */
public class StudentConnectTimeoutTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public StudentConnectTimeoutTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the page has moved on, an error already shows, or the screen is finishing.
        if (activity.pageState == WhiteBoardBaseActivity.StateConnecting && !activity.errorShown && !activity.finishCalled) {
            WhiteBoardBaseActivity.callStopSocket(activity);
            // The socket is stopped before the error dialog shows.
            activity.showErrorDialog(11);
        }
    }
}
