/*
 * Shows a paged teachers home in a list that can be pulled from either end, together with an empty
 * view, a back-to-top button and a refresh button. Every load runs on a TeachersMainLoadThread,
 * which receives the activity, its handler and a runnable. reloadPage passes a
 * TeachersMainUpdateRunnable behind a progress dialog, and loadNextPage passes a
 * TeachersMainLoadRunnable. The static accessors, each taking the activity as argument, expose the
 * response text, adapter, page index, request parameters and views to those outside classes.
 * Teacher buttons in the section header and on the cards both end in startWhiteBoard.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.List;

import unnamed.ClassSelectionDialog;
import unnamed.DeviceSupportUtil;
import unnamed.SectionHeaderData;
import unnamed.TeacherButtonListener;
import unnamed.TeachersMainLoadRunnable;
import unnamed.TeachersMainLoadThread;
import unnamed.TeachersMainPullListener;
import unnamed.TeachersMainRefreshClickListener;
import unnamed.TeachersMainScrollListener;
import unnamed.TeachersMainUpdateRunnable;
import unnamed.TeachersSectionAdapter;
import unnamed.ToastUtil;

/**
 * The older teachers screen: the teachers home (banners, sections, teacher cards) a page at a
 * time; pulling down reloads it, pulling up or 换一批 shows the next page, and the back-to-top
 * button returns to the first row.
 */
public class TeachersMainActivity extends BackActionBarActivity {

    /**
     * One instance serves all header callbacks for the life of the activity.
     */
    public SectionListener sectionListener = new SectionListener();

    private PullToRefreshListView pullToRefreshView;
    private ListView listView;
    private View emptyView;
    private View backToTopButton;
    /**
     * Raw text of the last reply. In this class it is read and written only through the static
     * accessors below.
     */
    private String responseData;
    private TeachersSectionAdapter adapter;
    /**
     * The page to request next; it changes only through setPageIndex.
     */
    private int pageIndex;
    private List<Teacher> allTeachers;
    /**
     * Final and never replaced, so any object obtained from getRequestParams remains the live one.
     */
    private final RequestParams requestParams = new RequestParams();
    /**
     * Created with the activity and handed to each load thread, so results can be posted back to
     * the thread that built the activity.
     */
    private final Handler handler = new Handler();

    /** The list's request: subject and grade (0 all), sort order and period. */
    public static class RequestParams implements SectionHeaderData {
        /**
         * A single period of 0. Together with the zero getters below this means all subjects, all
         * grades and the default order.
         */
        public int[] periods = {0};

        public int getSubjectId() {
            return 0;
        }

        public int getGradeId() {
            return 0;
        }

        public int getSortType() {
            return 0;
        }

        public int getCurrentIndex() {
            return 0;
        }

        @Override
        public String getTitle() {
            return "全部老师";
        }

        @Override
        public String getButtonText() {
            return "我的老师 >";
        }
    }

    /** The home header's callbacks; its teacher button starts a session as the cards' do. */
    public class SectionListener implements TeachersSectionAdapter.TeachersCallback, TeacherButtonListener {
        @Override
        public void onBonusRequested() {
            // The bonus page opens only when checkLogin returns true.
            if (ObtezoUtils.checkLogin(TeachersMainActivity.this)) {
                startActivity(new Intent(TeachersMainActivity.this, BonusActivity.class));
            }
        }

        /**
         * Intentionally empty: this screen takes no action at either guide step.
         */
        @Override
        public void onFirstGuideDone() {
        }

        @Override
        public void onGuideFinished() {
        }

        @Override
        public void onTeacherButtonClick(Teacher teacher, Button button) {
            // Same path as a card's button, so the support check and dialog apply in both places.
            startWhiteBoard(teacher, button);
        }
    }

    /** A teacher card's button: a whiteboard session with that teacher. */
    public class TeacherListener implements TeacherButtonListener {
        @Override
        public void onTeacherButtonClick(Teacher teacher, Button button) {
            startWhiteBoard(teacher, button);
        }
    }

    public static PullToRefreshListView getPullToRefreshView(TeachersMainActivity activity) {
        return activity.pullToRefreshView;
    }

    public static String getResponseData(TeachersMainActivity activity) {
        return activity.responseData;
    }

    public static void setResponseData(TeachersMainActivity activity, String data) {
        activity.responseData = data;
    }

    public static TeachersSectionAdapter getAdapter(TeachersMainActivity activity) {
        return activity.adapter;
    }

    public static void setTeacherAdapter(TeachersMainActivity activity, TeachersSectionAdapter adapter) {
        activity.adapter = adapter;
    }

    public static int getPageIndex(TeachersMainActivity activity) {
        return activity.pageIndex;
    }

    public static void setPageIndex(TeachersMainActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static Context getContext(TeachersMainActivity activity) {
        return activity;
    }

    public static RequestParams getRequestParams(TeachersMainActivity activity) {
        return activity.requestParams;
    }

    public static ListView getListView(TeachersMainActivity activity) {
        return activity.listView;
    }

    public static View getEmptyView(TeachersMainActivity activity) {
        return activity.emptyView;
    }

    public static void setAllTeachers(TeachersMainActivity activity, List<Teacher> teachers) {
        activity.allTeachers = teachers;
    }

    /**
     * Lets outside listeners turn list positions into item indexes. For example, position 3 with 2
     * headers is item 1.
     */
    public static int getHeaderCount(TeachersMainActivity activity) {
        return activity.listView.getHeaderViewsCount();
    }

    /**
     * The back-to-top button starts enabled and is switched only from outside through this method.
     */
    public static void setTopButtonEnabled(TeachersMainActivity activity, boolean enabled) {
        activity.backToTopButton.setEnabled(enabled);
    }

    public static View getBackToTopButton(TeachersMainActivity activity) {
        return activity.backToTopButton;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.teachers_main_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("辅导老师");
        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.teachers_main_list);
        // Both pull directions reach the same TeachersMainPullListener.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(new TeachersMainPullListener(this));
        pullToRefreshView.setOnScrollListener(new TeachersMainScrollListener(this));
        // Kept so the back-to-top click and getHeaderCount use the inner ListView directly.
        listView = pullToRefreshView.getRefreshableView();
        emptyView = findViewById(R.id.teachers_main_empty);
        backToTopButton = findViewById(R.id.teachers_main_top);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to position 0, headers included, without scrolling through the rows.
                listView.setSelection(0);
            }
        });
        findViewById(R.id.teachers_main_refresh).setOnClickListener(new TeachersMainRefreshClickListener(this));
        // The first load starts as soon as every view and listener is in place.
        reloadPage();
    }

    /** The first page with the home header, as a new list. */
    public void reloadPage() {
        // The dialog is opened here but not closed here, so the code that finishes the load has to
        // close it.
        showProgressDialog(getResources().getString(R.string.loading));
        new TeachersMainLoadThread(this, handler, new TeachersMainUpdateRunnable(this)).start();
    }

    /** The page at the page index, in place of the teachers shown. */
    public void loadNextPage() {
        // Unlike reloadPage, no progress dialog is shown, so the current list stays visible while
        // the page loads.
        new TeachersMainLoadThread(this, handler, new TeachersMainLoadRunnable(this)).start();
    }

    private void startWhiteBoard(Teacher teacher, Button button) {
        // Unsupported devices get a toast and no dialog is built.
        if (!DeviceSupportUtil.isWhiteBoardSupported()) {
            ToastUtil.show("非常抱歉，您的机型暂不支持此功能");
            return;
        }
        // The dialog is preset with the teacher's own grade and subject and a fresh
        // WhiteBoardExtraData.
        new ClassSelectionDialog(this, 1, button, teacher, new WhiteBoardExtraData(), teacher.getGrade(),
                teacher.getSubject(), false, null).show(this, 10, 0);
    }
}
