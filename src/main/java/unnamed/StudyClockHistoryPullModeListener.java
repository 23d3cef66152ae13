/*
 * When the last row of the study-clock history list becomes visible, switches its pull-to-refresh
 * view to pull-from-end mode, so the next pull triggers the pull-up callback.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;

public class StudyClockHistoryPullModeListener implements PullToRefreshBase.OnLastItemVisibleListener
{

    final StudyClockHistoryActivity activity;

    public StudyClockHistoryPullModeListener(StudyClockHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        StudyClockHistoryActivity.getPullToRefreshView(activity).setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }
}
