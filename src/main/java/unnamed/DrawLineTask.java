/*
 * Hands one received line to the whiteboard screen's current fragment when run, and draws it only
 * while that fragment is the working board.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

/**
 * Draws a line the teacher sent on the working board.
 */
public class DrawLineTask implements Runnable {

    private final WhiteBoardBaseActivity activity;
    private final WhiteBoardSocketData.WBMessageLineDetail line;

    public DrawLineTask(WhiteBoardBaseActivity activity, WhiteBoardSocketData.WBMessageLineDetail line) {
        this.activity = activity;
        this.line = line;
    }

    @Override
    public void run() {
        // When another fragment, or none, is current, the line is skipped, not kept for later
        // drawing.
        if (activity.currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) activity.currentFragment).drawLine(line);
        }
    }
}
