/*
 * A thin static layer over android.util.Log at the debug, info and error levels.
 */
package unnamed;

import android.util.Log;

/**
 * Log wrapper used across the app.
 */
public class AppLogger {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", because Log throws on a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
