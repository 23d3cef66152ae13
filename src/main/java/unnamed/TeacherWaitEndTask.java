package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The student's connection dropped while the board shows: the board is covered until the session is
 * rejoined.
 */
public class TeacherWaitEndTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public TeacherWaitEndTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the working board has the overlay. On any other fragment, or none, the task does
        // nothing.
        if (activity.currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) activity.currentFragment).showOverlay();
        }
    }
}
