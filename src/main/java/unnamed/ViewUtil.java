package unnamed;

import android.content.Context;

/**
 * View size helpers.
 */
public class ViewUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether some part of the view shows within the screen. */
    public static boolean isVisibleOnScreen(Context context, android.view.View view) {
        android.graphics.Rect rect = new android.graphics.Rect();
        return view.getGlobalVisibleRect(rect) && rect.top < context.getResources().getDisplayMetrics().heightPixels;
    }
}
