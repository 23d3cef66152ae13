/*
 * Makes a view look half transparent while a finger is down on it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button while it is pressed.
 */
public class ButtonEffectHelper {

    public static void applyPressEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs; CANCEL restores full opacity when the touch is taken away.
                return false;
            }
        });
    }
}
