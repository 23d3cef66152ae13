/*
 * Lists the user's past quality courses in a pull-to-refresh list that loads in both directions.
 * Each fetch starts a QualityCourseHistoryFetchThread with the activity, the main-thread handler
 * and a QualityCourseHistoryUpdater; those helpers reach the private state through the static
 * accessors and the public result and items fields. pageToken picks the page: empty asks for the
 * first, and a pull up copies the token of the last result. buildItems turns one page of orders
 * into rows with day headers.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourseListResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.QualityCourseHistoryAdapter;
import unnamed.QualityCourseHistoryFetchThread;
import unnamed.QualityCourseHistoryUpdater;

/**
 * The user's past quality courses under their days, newest first, a page at a time: pulling down
 * loads the first page again, pulling up the next one.
 */
public class QualityCourseHistoryActivity extends BackActionBarActivity {

    /**
     * The last parsed page, or null before one arrives; a pull up reads its page_token.
     */
    public QualityCourseListResult result;
    /**
     * The rows on screen, headers included; buildItems reads its last row to decide whether a
     * header is needed.
     */
    public List<QualityCourse> items = new ArrayList<QualityCourse>();

    /**
     * Raw reply of the last fetch, written and read only through the static accessors.
     */
    private String responseJson;
    /**
     * Empty means the first page.
     */
    private String pageToken = "";
    private PullToRefreshListView refreshView;
    private ListView listView;
    private View emptyView;
    private QualityCourseHistoryAdapter adapter;
    /**
     * Created on the main thread, so work the fetch thread posts to it can touch the list.
     */
    private final Handler handler = new Handler();

    public static void setResponseJson(QualityCourseHistoryActivity activity, String json) {
        activity.responseJson = json;
    }

    public static String getResponseJson(QualityCourseHistoryActivity activity) {
        return activity.responseJson;
    }

    public static String getPageToken(QualityCourseHistoryActivity activity) {
        return activity.pageToken;
    }

    public static PullToRefreshListView getRefreshView(QualityCourseHistoryActivity activity) {
        return activity.refreshView;
    }

    public static View getEmptyView(QualityCourseHistoryActivity activity) {
        return activity.emptyView;
    }

    public static List<QualityCourse> getItems(QualityCourseHistoryActivity activity) {
        return activity.items;
    }

    public static QualityCourseHistoryAdapter getAdapter(QualityCourseHistoryActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(QualityCourseHistoryActivity activity, QualityCourseHistoryAdapter adapter) {
        activity.adapter = adapter;
    }

    public static ListView getListView(QualityCourseHistoryActivity activity) {
        return activity.listView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.quality_course_history_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("历史课程");
        refreshView = (PullToRefreshListView) findViewById(R.id.quality_course_history_list);
        // BOTH enables pull down and pull up.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshView.getRefreshableView();
        emptyView = findViewById(R.id.quality_course_history_empty);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                // Pull down resets the token, so the first page is fetched again.
                pageToken = "";
                fetch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                // With no result yet, or a result without a token, the token becomes "" and the
                // first page is fetched again.
                pageToken = result == null || result.page_token == null ? "" : result.page_token;
                fetch();
            }
        });
        // The first page is fetched on creation, without a pull.
        fetch();
    }

    private void fetch() {
        new QualityCourseHistoryFetchThread(this, handler, new QualityCourseHistoryUpdater(this)).start();
    }

    /**
     * The rows of a page's orders: each under a header of its day, unless the rows already shown
     * (items) end with that day. Returns the new rows only.
     */
    public List<QualityCourse> buildItems(List<QualityCourse> lessonOrders, List<QualityCourse> items) {
        List<QualityCourse> built = new ArrayList<QualityCourse>();
        // The day of the last row shown; null when none are shown, so the first order always gets
        // a header.
        String day = items.isEmpty() ? null : items.get(items.size() - 1).lesson_day_time;
        for (QualityCourse course : lessonOrders) {
            // If the shown rows end on day A and the page holds orders on A, A, B, the result is
            // A-order, A-order, header B, B-order.
            if (day == null || !day.equals(course.lesson_day_time)) {
                day = course.lesson_day_time;
                built.add(new QualityCourse(day));
            }
            // Each order row is marked with type 2; headers come from the one-argument
            // constructor.
            course.type = 2;
            built.add(course);
        }
        // Only the new rows are returned; the items list passed in is not changed.
        return built;
    }
}
