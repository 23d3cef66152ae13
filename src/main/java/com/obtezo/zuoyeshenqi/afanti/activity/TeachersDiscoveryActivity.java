/*
 * Lists teachers from the discovery endpoint for a grade and subject filter, in a list that can be
 * pulled from either end, with an empty-state text and a filter popup opened by the search button.
 * The static helpers take the activity as their first argument, which lets the outside listener,
 * callback and runnable classes built in onCreate reach its views and state. loadTeachers builds
 * and queues the request; showTeachers and showEmpty fill or clear the list and the adapter
 * together. onCreate sets the filter to the user's stored grade and then posts a
 * TeachersDiscoveryLoadingRunnable, so that runnable runs only after onCreate has returned.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.FilterPopup;
import unnamed.FilterState;
import unnamed.GetRequest;
import unnamed.HomeDataParser;
import unnamed.NetworkManager;
import unnamed.TeachersDiscoveryClickListener;
import unnamed.TeachersDiscoveryErrorListener;
import unnamed.TeachersDiscoveryLoadingRunnable;
import unnamed.TeachersDiscoveryPullListener;
import unnamed.TeachersDiscoveryRefreshCallback;
import unnamed.TeachersDiscoveryRefreshClickListener;
import unnamed.TeachersDiscoveryResponseListener;

/**
 * Teachers to discover: the ones the user doesn't follow yet, best rated first, of the grade
 * chosen under the search button; a teacher opens the teacher's profile.
 */
public class TeachersDiscoveryActivity extends BackActionBarActivity {

    private PullToRefreshListView pullToRefreshView;
    private TextView emptyView;
    private View searchButton;
    private FilterState filterState;
    private FilterPopup filterPopup;
    /**
     * Kept in the same order as the adapter's rows, because the item click handler indexes it by
     * row position. It must be replaced whenever the adapter is.
     */
    private final List<Teacher> teachers = new ArrayList<Teacher>();

    /**
     * Marks the search button as selected and opens the popup's grade filter. Both fields are set
     * in onCreate, so this must not be called before onCreate.
     */
    public static void openSearch(TeachersDiscoveryActivity activity) {
        activity.searchButton.setSelected(true);
        activity.filterPopup.showGradeFilter();
    }

    /**
     * A null or empty parse result goes to the empty state, so old rows are never left showing for
     * a new filter.
     */
    public static void showTeachers(TeachersDiscoveryActivity activity, String text) {
        List<Teacher> found = new HomeDataParser().parseTeacherList(text);
        if (found == null || found.isEmpty()) {
            showEmpty(activity);
            return;
        }
        // Refilled in the same order as rows, which keeps click positions pointing at the right
        // teacher.
        activity.teachers.clear();
        activity.teachers.addAll(found);
        List<String> rows = new ArrayList<String>();
        for (Teacher t : found) {
            // The rating is divided by ten and shown with one decimal. For example, a rating of 47
            // gives 4.7 followed by the score unit, after the name, grade and subject.
            rows.add(t.getUserName() + "  " + t.getGrade() + t.getSubject() + "  " + String.format("%.1f分", t.getRating() / 10f));
        }
        activity.emptyView.setVisibility(View.GONE);
        activity.pullToRefreshView.getRefreshableView().setAdapter(
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Clears the teachers as well as the adapter, so a stray click finds nothing within the bounds
     * check.
     */
    public static void showEmpty(TeachersDiscoveryActivity activity) {
        activity.teachers.clear();
        activity.pullToRefreshView.getRefreshableView().setAdapter(null);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    public static PullToRefreshListView getPullToRefreshView(TeachersDiscoveryActivity activity) {
        return activity.pullToRefreshView;
    }

    public static View getSearchButton(TeachersDiscoveryActivity activity) {
        return activity.searchButton;
    }

    /** Asks the server for the teachers of the chosen grade and subject. */
    public static void loadTeachers(TeachersDiscoveryActivity activity) {
        try {
            // A missing grade or subject is sent as an empty parameter, not as the text null.
            String grade = activity.filterState.getGrade() == null ? "" : activity.filterState.getGrade();
            String subject = activity.filterState.getSubject() == null ? "" : activity.filterState.getSubject();
            // Each query value is URL-encoded as UTF-8, so Chinese grade names or values
            // containing & or spaces arrive intact.
            String url = ObtezoUtils.BASE_URL + "/white_board/teachers/discovery/?install_id="
                    + URLEncoder.encode(UserInfo.getInstance().getInstallId(), "UTF-8")
                    + "&grade=" + URLEncoder.encode(grade, "UTF-8") + "&subject=" + URLEncoder.encode(subject, "UTF-8");
            NetworkManager.getInstance().add(new GetRequest.Builder().url(url)
                    .responseListener(new TeachersDiscoveryResponseListener(activity))
                    .errorListener(new TeachersDiscoveryErrorListener(activity)).build());
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this path is not expected to run; the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.teachers_discovery_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("发现老师");
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.teachers_discovery_list);
        // BOTH allows pulling at the top and at the bottom, and both gestures go to the same
        // TeachersDiscoveryPullListener.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(new TeachersDiscoveryPullListener(this));
        pullToRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views take the first positions, so they are subtracted. With one header,
                // position 1 becomes index 0. The range check skips headers, footers and rows
                // beyond the current list.
                int at = position - ((ListView) parent).getHeaderViewsCount();
                if (at >= 0 && at < teachers.size()) {
                    startActivity(new Intent(TeachersDiscoveryActivity.this, TeacherInfoActivity.class)
                            .putExtra("user_id", teachers.get(at).getUserId()));
                }
            }
        });
        emptyView = (TextView) findViewById(R.id.teachers_discovery_empty);
        searchButton = findViewById(R.id.teachers_discovery_search);
        searchButton.setOnClickListener(new TeachersDiscoveryClickListener(this));
        findViewById(R.id.teachers_discovery_refresh).setOnClickListener(new TeachersDiscoveryRefreshClickListener(this));
        filterState = new FilterState(true);
        filterPopup = new FilterPopup(this, filterState, (RelativeLayout) findViewById(R.id.teachers_discovery_filter),
                (TextView) findViewById(R.id.teachers_discovery_grade), (TextView) findViewById(R.id.teachers_discovery_subject), null);
        filterPopup.setCallback(new TeachersDiscoveryRefreshCallback(this));
        // The state and the popup label both start at the user's stored grade, so the first
        // request matches the grade shown.
        filterState.setGrade(UserInfo.getInstance().getGrade());
        filterPopup.setGrade(UserInfo.getInstance().getGrade());
        // Posted rather than called directly, so the first load runs after onCreate finishes.
        new Handler().post(new TeachersDiscoveryLoadingRunnable(this));
    }
}
