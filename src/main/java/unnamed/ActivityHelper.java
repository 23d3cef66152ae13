package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * The photo screens stay upright: they turn their buttons to the way the phone is held instead.
 */
public class ActivityHelper {

    public static void attach(Activity activity) {
        // Locks portrait only; turning the buttons is left to each screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
