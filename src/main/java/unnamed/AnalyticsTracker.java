package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Analytics: pages and events. The analytics SDK is not part of this build, so each record goes to
 * the log.
 */
public class AnalyticsTracker {

    private static final String TAG = "Analytics";

    public static void onResume(Activity activity) {
        AppLogger.debug(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        AppLogger.debug(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(AnalyticsPage page) {
        AppLogger.debug(TAG, "page start " + page.getAnalyticsName());
    }

    public static void onPageEnd(AnalyticsPage page) {
        AppLogger.debug(TAG, "page end " + page.getAnalyticsName());
    }

    /**
     * The context is not read; only the event name reaches the log.
     */
    public static void trackEvent(String event, Context context) {
        AppLogger.debug(TAG, "event " + event);
    }

    /** An event named by a string resource. */
    public static void trackEvent(int eventResId, Context context) {
        // The context must resolve the resource; the event is logged under its text, not its id.
        trackEvent(context.getString(eventResId), context);
    }

    /** Sends what is recorded; records go to the log as they come, so there is nothing left. */
    public static void flush() {
        // Each record was logged when it came, so there is nothing left to send.
        AppLogger.debug(TAG, "flush");
    }

    public static void trackError(String error, Context context) {
        // Errors log at error level; every other record logs at debug.
        AppLogger.error(TAG, "error " + error);
    }
}
