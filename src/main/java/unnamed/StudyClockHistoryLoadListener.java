/*
 * Loads pages of study-clock history when the list is pulled at either end. Both pulls pick the
 * anchor date the same way. If records are already held, the anchor is the date of the last one.
 * If the list is null or empty, the anchor is today's date formatted as yyyyMMdd. Both then ask
 * the study-clock manager for 5 records from that anchor. The two pulls differ only in the load
 * kind constant they pass.
 */
package unnamed;

import android.text.format.DateFormat;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;

import java.util.Calendar;

public class StudyClockHistoryLoadListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final StudyClockHistoryActivity activity;

    public StudyClockHistoryLoadListener(StudyClockHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The calendar holds the current time and is used only when there are no records to anchor
        // on.
        Calendar calendar = Calendar.getInstance();
        String latest = null;
        if (StudyClockHistoryActivity.getRecords(activity) != null && !StudyClockHistoryActivity.getRecords(activity).isEmpty()) {
            // Takes the last element as the anchor; with three records held, this is the date of
            // records.get(2).
            latest = StudyClockHistoryActivity.getRecords(activity).get(StudyClockHistoryActivity.getRecords(activity).size() - 1).getDate();
        } else {
            // With no records yet, the anchor is today's year, month and day written as eight
            // digits.
            latest = DateFormat.format("yyyyMMdd", calendar).toString();
        }
        // Loads 5 records from the anchor, as a pull from the start.
        StudyClockManager.getInstance(activity).loadRecords(latest, 5, activity, StudyClockManager.LOAD_REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Calendar calendar = Calendar.getInstance();
        String latest = null;
        if (StudyClockHistoryActivity.getRecords(activity) != null && !StudyClockHistoryActivity.getRecords(activity).isEmpty()) {
            latest = StudyClockHistoryActivity.getRecords(activity).get(StudyClockHistoryActivity.getRecords(activity).size() - 1).getDate();
        } else {
            latest = DateFormat.format("yyyyMMdd", calendar).toString();
        }
        // Same anchor and page size as a pull from the start, but as a pull from the end.
        StudyClockManager.getInstance(activity).loadRecords(latest, 5, activity, StudyClockManager.LOAD_MORE);
    }
}
