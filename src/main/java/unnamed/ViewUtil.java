package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * View size helpers.
 */
public class ViewUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp is 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether some part of the view shows within the screen. */
    public static boolean isVisibleOnScreen(Context context, View view) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.top < context.getResources().getDisplayMetrics().heightPixels;
    }
}
