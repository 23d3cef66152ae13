package unnamed;

import android.app.Activity;

/**
 * Records the screen the user sees for the analytics.
 */
public class PageTracker {

    public static void trackPage(Activity activity) {
        // The event name is "page_" plus the activity's simple class name, for example
        // "page_GuideActivity".
        AnalyticsTracker.trackEvent("page_" + activity.getClass().getSimpleName(), activity);
    }
}
