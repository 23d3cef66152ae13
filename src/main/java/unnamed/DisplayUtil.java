package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Screen sizes.
 */
public class DisplayUtil {

    public static int dipToPx(int dip, Context context) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Same rounding as dipToPx, but takes a float dp.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether this device can run the whiteboard (see DeviceSupportUtil). */
    public static boolean isSupported() {
        return DeviceSupportUtil.isWhiteBoardSupported();
    }

    /**
     * The device's IMEI, sent with the teachers list; empty when the phone state may not be read
     * or the device has none.
     */
    public static String getImei(Context context) {
        // Reading the device ID can throw SecurityException without the phone-state permission;
        // that and any other runtime exception give an empty string.
        try {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
