/*
 * Pull-to-refresh listener for the course list in which a pull down and a pull up do the same
 * thing. Both reload the whole list through QualityCourseActivity.loadCourses.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;

/**
 * A pull either way reloads the courses to come (they come in one page).
 */
public class CourseListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final QualityCourseActivity activity;

    public CourseListRefreshListener(QualityCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        QualityCourseActivity.loadCourses(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No paging cursor is passed, so pulling up reloads from the start instead of appending.
        QualityCourseActivity.loadCourses(activity);
    }
}
