/*
 * Hands one received image to the whiteboard screen's current fragment when run, and draws it only
 * while that fragment is the working board.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

/**
 * Draws an image the teacher sent on the working board, loaded from its URL.
 */
public class DrawImageTask implements Runnable {

    private final WhiteBoardBaseActivity activity;
    private final WhiteBoardSocketData.WBMessageImageDetail image;

    public DrawImageTask(WhiteBoardBaseActivity activity, WhiteBoardSocketData.WBMessageImageDetail image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void run() {
        // When another fragment, or none, is current, the instanceof test fails and the image is
        // skipped, not kept for later drawing.
        if (activity.currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) activity.currentFragment).drawImageFromUrl(image);
        }
    }
}
