package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * With a translucent status bar the window does not resize for the soft keyboard; this shrinks
 * the content to the visible area instead.
 */
public class InputMethodHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View content;
    private int usableHeightPrevious;

    /**
     * Registers itself here; it lives as long as the content's tree observer holds it.
     */
    private InputMethodHelper(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void assistActivity(Activity activity) {
        new InputMethodHelper(activity);
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        // The visible frame's bottom is used, not its height, because the content still starts
        // under the translucent status bar.
        int usableHeight = frame.bottom;
        // Only a change asks for layout; otherwise every layout pass would request another.
        if (usableHeight != usableHeightPrevious) {
            content.getLayoutParams().height = usableHeight;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
