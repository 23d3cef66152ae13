/*
 * Lists study-clock records day by day in a pull-to-refresh list. onCreate asks StudyClockManager
 * for five days ending today, as a refresh. onRecordsLoaded replaces the list on a refresh and
 * appends on any other direction. The records list and selectedIndex are shared with the adapter
 * and the listeners through static accessors. showRecordDetail writes the tapped day's summary
 * above the list.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.StudyClockHistoryAdapter;
import unnamed.StudyClockHistoryItemClickListener;
import unnamed.StudyClockHistoryLoadListener;
import unnamed.StudyClockHistoryPullModeListener;
import unnamed.StudyClockManager;
import unnamed.StudyClockRecord;

/**
 * The study clock's history, one row a day, newest first, loaded five days a pull; a tap shows
 * that day above the list.
 */
public class StudyClockHistoryActivity extends BackActionBarActivity implements StudyClockManager.RecordsCallback {

    private PullToRefreshListView pullToRefreshView;
    private TextView detailText;
    /**
     * Backs the adapter, so it must only change on the thread that then calls
     * notifyDataSetChanged.
     */
    private final List<StudyClockRecord> records = new ArrayList<StudyClockRecord>();
    private BaseAdapter adapter;
    /**
     * -1 means no row is selected. A refresh resets it, because the old index would point into a
     * replaced list.
     */
    private int selectedIndex = -1;

    public static List<StudyClockRecord> getRecords(StudyClockHistoryActivity activity) {
        return activity.records;
    }

    public static int getSelectedIndex(StudyClockHistoryActivity activity) {
        return activity.selectedIndex;
    }

    public static void setSelectedIndex(StudyClockHistoryActivity activity, int index) {
        activity.selectedIndex = index;
    }

    public static BaseAdapter getAdapter(StudyClockHistoryActivity activity) {
        return activity.adapter;
    }

    public static PullToRefreshListView getPullToRefreshView(StudyClockHistoryActivity activity) {
        return activity.pullToRefreshView;
    }

    /**
     * Writes the day's text, its session count and its total duration into one line.
     */
    public static void showRecordDetail(StudyClockHistoryActivity activity, StudyClockRecord record) {
        activity.detailText.setText(record.getDateText() + " 学习" + record.getTimes() + "次，共" + record.getDurationText());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_clock_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("学习记录");
        detailText = (TextView) findViewById(R.id.study_clock_history_detail);
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.study_clock_history_list);
        adapter = new StudyClockHistoryAdapter(this);
        pullToRefreshView.setAdapter(adapter);
        pullToRefreshView.setOnRefreshListener(new StudyClockHistoryLoadListener(this));
        pullToRefreshView.setOnLastItemVisibleListener(new StudyClockHistoryPullModeListener(this));
        pullToRefreshView.setOnItemClickListener(new StudyClockHistoryItemClickListener(this));
        // Today's date in "yyyyMMdd" is the starting day, and 5 is the number of days asked for.
        StudyClockManager.getInstance(this).loadRecords(DateFormat.format("yyyyMMdd", Calendar.getInstance()).toString(),
                5, this, StudyClockManager.LOAD_REFRESH);
    }

    @Override
    public void onRecordsLoaded(List<StudyClockRecord> loaded, int direction) {
        if (direction == StudyClockManager.LOAD_REFRESH) {
            records.clear();
            selectedIndex = -1;
        }
        // A direction other than LOAD_REFRESH keeps the rows already shown and appends after them.
        records.addAll(loaded);
        adapter.notifyDataSetChanged();
        // Ends the pull indicator whether the load came from a pull or from onCreate.
        pullToRefreshView.onRefreshComplete();
    }
}
