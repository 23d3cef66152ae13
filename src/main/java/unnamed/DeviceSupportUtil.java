package unnamed;

import android.os.Build;

/**
 * Whether the device can run the whiteboard tutoring.
 */
public class DeviceSupportUtil {

    /** The whiteboard needs Android 4.0 or later. */
    public static boolean isWhiteBoardSupported() {
        // ICE_CREAM_SANDWICH is API level 14, Android 4.0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
