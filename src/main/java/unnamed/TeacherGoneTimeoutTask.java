package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The teacher check: once the canvas size went to the teacher, the board must be ready within the
 * wait, else the teacher is taken as gone.
 */
public class TeacherGoneTimeoutTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public TeacherGoneTimeoutTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Acts only while still connecting after the canvas was sent, and not once an error shows
        // or the screen is finishing, so a late run does nothing.
        if (activity.canvasSent && activity.pageState == WhiteBoardBaseActivity.StateConnecting && !activity.errorShown && !activity.finishCalled) {
            // The socket is stopped before the error dialog shows.
            WhiteBoardBaseActivity.callStopSocket(activity);
            activity.showErrorDialog(6);
        }
    }
}
