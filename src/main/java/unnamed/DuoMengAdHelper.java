package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The DuoMeng offer wall, which is not part of this build; the start issue brings its stand-in.
 */
public class DuoMengAdHelper {

    public static void init(Activity activity) {
    }

    public static void onEnterPage(Context context) {
    }

    /** Whether the offer wall can be shown here: it can't, it is not in this build. */
    public static boolean isSupported() {
        return false;
    }

    public static void showOffers(Activity activity) {
    }
}
