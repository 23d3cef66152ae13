/*
 * Clears the boards of the whiteboard screen's current fragment when it runs, but only if that
 * fragment is a WorkingFragment; any other fragment, or none, is left untouched.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The teacher cleared the board.
 */
public class CanvasOperationTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public CanvasOperationTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) activity.currentFragment).clearBoards();
        }
    }
}
