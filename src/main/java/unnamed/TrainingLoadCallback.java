/*
 * Runs on the screen's thread once a page of tutoring records has been fetched into response. It
 * stops the progress and pull indicators, then parses the reply. A missing reply or a nonzero
 * status is reported with a toast. Otherwise the page is merged into the activity's list, the
 * paging state moves on, and the adapter is created or refreshed.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a page of tutoring records: the first page replaces the list, later ones are added; the
 * last record's id is the next page's token. With no records at all the empty view shows.
 */
public class TrainingLoadCallback implements Runnable {

    final MyTraingActivity activity;
    /**
     * Set by TrainingLoadThread before it posts this callback, and read once in run.
     */
    String response;

    public TrainingLoadCallback(MyTraingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The indicators are stopped first so they end on error replies too.
        activity.dismissProgress();
        activity.pullRefreshList.onRefreshComplete();
        TutorRecordParser parser = new TutorRecordParser();
        parser.parseTutorRecords(response);
        if (response == null || parser.getStatus() != 0) {
            ToastUtil.show(response == null ? "请检查网络!" : parser.getMsg());
            return;
        }
        List<TutorRecord> page = parser.getRecords() == null ? new ArrayList<TutorRecord>() : parser.getRecords();
        // A fresh list is also made when the activity has none yet, so addAll below always has a
        // target.
        if (activity.pageNumber == 0 || activity.trainingItems == null) {
            activity.trainingItems = new ArrayList<TutorRecord>();
        }
        activity.trainingItems.addAll(page);
        // An empty page leaves the token and page number unchanged, so the next pull-up asks for
        // the same page again.
        if (!page.isEmpty()) {
            activity.pageToken = String.valueOf(page.get(page.size() - 1).getTutorRecordId());
            activity.pageNumber++;
        }
        if (activity.trainingAdapter == null) {
            activity.trainingAdapter = new TrainingAdapter(activity.activityContext, activity.trainingItems);
            activity.trainingList.setAdapter(activity.trainingAdapter);
        } else {
            activity.trainingAdapter.setItems(activity.trainingItems);
        }
        activity.emptyLayout.setVisibility(activity.trainingItems.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
