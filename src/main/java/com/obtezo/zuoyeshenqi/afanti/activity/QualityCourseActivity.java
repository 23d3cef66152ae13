/*
 * Shows a pull-to-refresh list of courses that reloads on a background thread each time the screen
 * resumes. groupByDay inserts a header row before each new day and keeps the days seen in
 * dayTimes. scheduleRefresh posts a delayed refresh on the activity's handler, and onPause cancels
 * it.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourseListResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryClickListener;
import unnamed.CourseListRefreshListener;
import unnamed.CourseLoadCallback;
import unnamed.CourseLoadThread;
import unnamed.CourseRefreshRunnable;
import unnamed.QualityCourseAdapter;

public class QualityCourseActivity extends BackActionBarActivity {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private FrameLayout contentLayout;
    private ImageButton historyButton;
    public List<QualityCourse> courses;
    public QualityCourseListResult listResult;
    private QualityCourseAdapter adapter;
    private List<String> dayTimes;
    private String currentDate;
    private String currentTerm;
    /**
     * Created at field initialisation on the UI thread, so refreshRunnable always runs there.
     */
    private Handler handler = new Handler();
    /**
     * One runnable instance, so removeCallbacks can cancel whichever refresh is pending.
     */
    private Runnable refreshRunnable = new CourseRefreshRunnable(this);

    public static PullToRefreshListView getRefreshView(QualityCourseActivity activity) {
        return activity.pullToRefreshListView;
    }

    public static ListView getListView(QualityCourseActivity activity) {
        return activity.listView;
    }

    public static QualityCourseAdapter getAdapter(QualityCourseActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(QualityCourseActivity activity, QualityCourseAdapter adapter) {
        activity.adapter = adapter;
    }

    public static List<String> getDayTimes(QualityCourseActivity activity) {
        return activity.dayTimes;
    }

    public static void loadCourses(QualityCourseActivity activity) {
        activity.fetchCourses();
    }

    @Override
    protected int getLayoutResId() {
        return 2130903128;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("精品课");
        initViews();
        initData();
    }

    private void initViews() {
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view_pull);
        // BOTH allows pulling from both the top and the bottom of the list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        historyButton = (ImageButton) findViewById(R.id.btn_history);
        historyButton.setOnClickListener(new HistoryClickListener(this));
    }

    private void initData() {
        // The list outlives single loads, so groupByDay keeps adding to it across calls.
        dayTimes = new ArrayList<>();
        pullToRefreshListView.setOnRefreshListener(new CourseListRefreshListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchCourses();
    }

    /**
     * A scheduled refresh is dropped while the screen is away; the reload on resume schedules the
     * next one.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    private void fetchCourses() {
        // A new Handler is created on each call, bound to the looper of the thread that calls
        // fetchCourses.
        Handler handler = new Handler();
        CourseLoadCallback callBack = new CourseLoadCallback(this);
        Thread thread = new CourseLoadThread(this, handler, callBack);
        thread.start();
    }

    /**
     * A null or empty list is returned unchanged; otherwise every course gets type 2 and a header
     * is inserted on each day change. E.g. with dayTimes empty, courses on Mon, Mon, Tue give [Mon
     * header, c1, c2, Tue header, c3] and dayTimes becomes [Mon, Tue].
     */
    public List<QualityCourse> groupByDay(List<QualityCourse> courses, List<String> dayTimes) {
        List<QualityCourse> result = courses;
        if (courses != null && courses.size() != 0) {
            result = new ArrayList<QualityCourse>();
            String currentDayTime = "";
            // Starting from the last stored day means a batch that continues that day gets no
            // repeated header; the day match ignores case.
            if (dayTimes.size() > 0)
                currentDayTime = dayTimes.get(dayTimes.size() - 1);
            for (QualityCourse qc : courses) {
                if (currentDayTime.equalsIgnoreCase(qc.lesson_day_time)) {
                    qc.type = 2;
                    result.add(qc);
                } else {
                    currentDayTime = qc.lesson_day_time;
                    dayTimes.add(currentDayTime);
                    result.add(new QualityCourse(currentDayTime));
                    qc.type = 2;
                    result.add(qc);
                }
            }
        }
        return result;
    }

    public void onClickHistory(View view) {
        Intent intent = new Intent(this, QualityCourseHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 在 leftTime 秒后执行 refreshRunnable，秒已换算为毫秒
     * @param leftTime 延迟的秒数
     */
    public void scheduleRefresh(int leftTime) {
        // Removing first keeps at most one refresh pending.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, leftTime * 1000);
    }
}
