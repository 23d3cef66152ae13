/*
 * Runnable that, when run, asks the held study-clock activity to refresh its data through that
 * activity's static refreshData method.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

public class StudyClockRefreshRunnable implements Runnable {
    final StudyClockActivity activity;

    public StudyClockRefreshRunnable(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StudyClockActivity.refreshData(activity);
    }
}
