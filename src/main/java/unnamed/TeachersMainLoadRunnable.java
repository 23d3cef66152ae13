/*
 * Applies a fetched teacher page to the main teachers list. It first stops the progress and
 * refresh indicators, then parses the activity's stored response into teachers. When some are
 * found and an adapter exists, they replace the adapter's list and the list redraws. A null or
 * empty parse result clears the list and shows an empty-tutors toast on page 0, or a
 * no-more-tutors toast on later pages. A null response changes nothing beyond the indicators.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

import java.util.List;

public class TeachersMainLoadRunnable implements Runnable {

    final TeachersMainActivity activity;

    public TeachersMainLoadRunnable(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        TeachersMainActivity.getPullToRefreshView(activity).onRefreshComplete();
        if (TeachersMainActivity.getResponseData(activity) != null) {
            HomeDataParser parser = new HomeDataParser();
            // The response is parsed again below for the adapter; this first parse serves only the
            // emptiness check.
            List<Teacher> list = parser.parseTeacherList(TeachersMainActivity.getResponseData(activity));
            if (list != null && !list.isEmpty()) {
                if (TeachersMainActivity.getAdapter(activity) != null) {
                    if (TeachersMainActivity.getPageIndex(activity) == 0) {
                        // Both page branches assign a freshly parsed list, which replaces whatever
                        // the adapter held.
                        TeachersMainActivity.getAdapter(activity).teachers = parser.parseTeacherList(TeachersMainActivity.getResponseData(activity));
                    } else {
                        TeachersMainActivity.getAdapter(activity).teachers = parser.parseTeacherList(TeachersMainActivity.getResponseData(activity));
                    }
                    TeachersMainActivity.getAdapter(activity).notifyDataSetChanged();
                }
            } else {
                if (TeachersMainActivity.getPageIndex(activity) == 0) {
                    if (TeachersMainActivity.getAdapter(activity) != null) {
                        // The clear is skipped when the adapter or its list is null, but the toast
                        // still shows.
                        if (TeachersMainActivity.getAdapter(activity).teachers != null) {
                            TeachersMainActivity.getAdapter(activity).teachers.clear();
                            TeachersMainActivity.getAdapter(activity).notifyDataSetChanged();
                        }
                    }
                    Toast.makeText(TeachersMainActivity.getContext(activity), R.string.empty_tutors, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TeachersMainActivity.getContext(activity), R.string.no_more_tutors, Toast.LENGTH_SHORT).show();
                }
            }
        }
        activity.dismissProgress();
    }
}
