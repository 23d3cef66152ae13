/*
 * Consumes every touch on the overlay by returning true, so touches do not reach the board beneath
 * it while it is shown.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
    final WorkingFragment fragment;

    OverlayTouchListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
