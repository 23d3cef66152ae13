package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the DuoMeng offer wall (an ad SDK that is not part of this build): no offers are
 * shown.
 */
public class DuoMengAdHelper {

    public static void init(Activity activity) {
    }

    public static void onEnterPage(Context context) {
    }

    public static void showAd(Context context) {
        AppLogger.info("DuoMengAdHelper", "no offer wall on this build");
    }

    /** Whether the offer wall can be shown here: it can't, it is not in this build. */
    public static boolean isSupported() {
        // Always false; init, onEnterPage and showOffers do nothing, and showAd only logs.
        return false;
    }

    public static void showOffers(Activity activity) {
    }
}
