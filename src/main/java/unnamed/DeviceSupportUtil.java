package unnamed;

import android.os.Build;

/**
 * Whether the device can take part in a whiteboard session: the board and the voice call need
 * Android 4.0 (API 14) or later.
 */
public class DeviceSupportUtil {

    public static boolean isWhiteBoardSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
