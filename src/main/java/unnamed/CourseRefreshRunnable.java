/*
 * Each run calls the activity's static course loader for the held activity, so the same instance
 * can be posted again whenever a reload is needed.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;

/**
 * Reloads the courses when one starts or ends.
 */
public class CourseRefreshRunnable implements Runnable {
    final QualityCourseActivity activity;

    public CourseRefreshRunnable(QualityCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QualityCourseActivity.loadCourses(activity);
    }
}
