package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch position helpers.
 */
public class TouchUtil {

    /** Whether the touch falls inside the view on screen. */
    public static boolean isTouchInView(View view, MotionEvent event) {
        // A null view never holds the touch.
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Raw coordinates are screen-based, matching getLocationOnScreen; the edges count as
        // inside.
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
