package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;

import java.util.ArrayList;

/**
 * Shows the loaded courses under their days, and schedules the next reload for when the next
 * course starts or ends.
 */
public class CourseLoadCallback implements Runnable {
    final QualityCourseActivity activity;

    public CourseLoadCallback(QualityCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The spinner is stopped first so it never stays spinning, even when the load failed.
        QualityCourseActivity.getRefreshView(activity).onRefreshComplete();
        // A null result means the request or its status failed (see CourseLoadThread); the shown
        // list stays as it was.
        if (activity.listResult == null) {
            ToastUtil.show("网络连接失败，请稍后再试");
            return;
        }
        // A reload groups the whole list again, so the days seen by the last load are let go.
        QualityCourseActivity.getDayTimes(activity).clear();
        activity.courses = activity.groupByDay(activity.listResult.lesson_order_list, QualityCourseActivity.getDayTimes(activity));
        // A null from groupByDay becomes an empty list, so the adapter never holds null.
        if (activity.courses == null) {
            activity.courses = new ArrayList<QualityCourse>();
        }
        // The adapter is made once, on the first load; later loads swap its items in place.
        if (QualityCourseActivity.getAdapter(activity) == null) {
            QualityCourseActivity.setAdapter(activity, new QualityCourseAdapter(activity, activity.courses));
            QualityCourseActivity.getListView(activity).setAdapter(QualityCourseActivity.getAdapter(activity));
        } else {
            QualityCourseActivity.getAdapter(activity).setItems(activity.courses);
        }
        // Only a positive left_time schedules a reload.
        if (activity.listResult.left_time > 0) {
            activity.scheduleRefresh(activity.listResult.left_time);
        }
    }
}
