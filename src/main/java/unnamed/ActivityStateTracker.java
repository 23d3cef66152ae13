package unnamed;

import android.app.Activity;

/**
 * Counts the main screen's returns to the front for the analytics.
 */
public class ActivityStateTracker {

    private final Activity activity;
    private int resumeCount;

    public ActivityStateTracker(Activity activity) {
        this.activity = activity;
    }

    public void markResumed() {
        resumeCount++;
        // The first resume of this tracker gets its own event; later ones share main_resume.
        AnalyticsTracker.trackEvent(resumeCount == 1 ? "main_first_resume" : "main_resume", activity);
    }
}
