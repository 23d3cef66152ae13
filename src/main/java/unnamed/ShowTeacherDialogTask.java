package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * Shows the end-of-session dialog for a state: 1 teacher ended, 2 teacher dropped, 3 balance used
 * up, 4 student dropped.
 */
public class ShowTeacherDialogTask implements Runnable {

    private final WhiteBoardBaseActivity activity;
    private final int state;

    public ShowTeacherDialogTask(WhiteBoardBaseActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        // Deferred: the dialog is built when the task runs, with the state fixed when the task was
        // created.
        activity.showDialogForState(state);
    }
}
