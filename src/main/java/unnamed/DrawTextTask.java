/*
 * Hands one received text to the whiteboard screen's current fragment when run, and draws it only
 * while that fragment is the working board.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

/**
 * Draws a text the teacher sent on the working board.
 */
public class DrawTextTask implements Runnable {

    private final WhiteBoardBaseActivity activity;
    private final WhiteBoardSocketData.WBMessageTextDetail text;

    public DrawTextTask(WhiteBoardBaseActivity activity, WhiteBoardSocketData.WBMessageTextDetail text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // When another fragment, or none, is current, the text is skipped, not kept for later
        // drawing.
        if (activity.currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) activity.currentFragment).drawText(text);
        }
    }
}
