/*
 * Shows a pull-to-refresh list of teachers for the user's saved grade and chosen subject, and
 * starts tutoring dialogs from the buttons on each row. The saved grade is read from UserInfo and
 * kept only if it is listed in FilterState.GRADES. mFilterState holds gender, order, grade and
 * subject, and the URL builder, cache key, filter popups and adapter all read it. Responses reach
 * loadMixedResponse from loadFromCache or through the static callLoadMixedResponse hook, and each
 * successful parse replaces the adapter. Listener classes built with this fragment reach its
 * private state through the static accessors. onViewInit prepares state and views, onStartLoad
 * binds listeners and schedules the first refresh, and onResume checks whether the saved grade
 * changed.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersBanerActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.pojo.RedPacketPojo;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import unnamed.ClassSelectionDialog;
import unnamed.CachedRequest;
import unnamed.DelayedListRefresh;
import unnamed.DelayedTeacherRefresh;
import unnamed.FeatureSwitch;
import unnamed.FilterPopup;
import unnamed.FilterState;
import unnamed.FooterClickListener;
import unnamed.GradeMapper;
import unnamed.GradePopup;
import unnamed.GradePopupDismissListener;
import unnamed.GradeRefreshCallback;
import unnamed.GradeSelectListener;
import unnamed.HomeDataParser;
import unnamed.JsonUtil;
import unnamed.ListRefreshCallback;
import unnamed.LoadTeachersTask;
import unnamed.LoadTeachersThread;
import unnamed.MixListErrorListener;
import unnamed.MixListResponseListener;
import unnamed.MoreMenuClickListener;
import unnamed.MoreMenuPopup;
import unnamed.NetworkManager;
import unnamed.ParseResult;
import unnamed.PreDrawListener;
import unnamed.RedPacketDate;
import unnamed.RefreshListener;
import unnamed.RequestCallbacks;
import unnamed.ResponseChecker;
import unnamed.ScrollListener;
import unnamed.SubjectRefreshCallback;
import unnamed.TeacherButtonListener;
import unnamed.TeachersSectionAdapter;
import unnamed.AppLogger;
import unnamed.DisplayUtil;
import unnamed.PreferenceStore;
import unnamed.ToastUtil;

/**
 * 老师主页, 包含年级/学科筛选和老师列表
 */
public class TeachersMainFragment extends TabHostBaseFragment implements View.OnClickListener {

    private final String TAG = TeachersMainFragment.class.getSimpleName();

    /**
     * Static, so every instance shares it. onResume clears it and re-applies the saved grade when
     * it is true, and onViewInit and onDestroy reset it to false.
     */
    public static boolean sNeedsReload = false;//标志是否需要刷新
    public WhiteBoardExtraData mWhiteBoardData = null;

    /**
     * Static grade recorded at view setup and after a grade-change refresh in onResume. An empty
     * string stands for no valid saved grade, so after onViewInit it is never null.
     */
    public static String lastGrade;

    //相关的View
    private ViewGroup mHeaderLayout;

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private ImageButton mBackButton;

    private RelativeLayout mFilterLayout;
    private ImageView mGradeImage;
    private TextView mGradeText;
    private TextView mSubjectText;
    //标题栏我的辅导和年级
    private Button mGradeButton;
    private Button mTrainingButton;

    //footer相关
    private View mFooterView;
    private TextView mFooterText;

    //联网相关
    private Context mContext;
    private FilterState mFilterState;
    private TeachersSectionAdapter mTeacherAdapter;
    private FilterPopup mFilterPopup;
    /**
     * Page counter set back to 0 by refreshTeachers and by the tab refresh. Outside listeners read
     * and change it through getPageIndex and setPageIndex.
     */
    private int mPageIndex;
    /**
     * Checked against 2 in TryTrainButtonClickListener. TrainingCallback sets it back to 0 when a
     * selection dialog closes or resets.
     */
    private int mTryCount;
    /**
     * Number of teacher rows estimated to fit one screen, computed in initTeacherViews. It is sent
     * as teacher_num and handed to the adapter as headerCount.
     */
    private int mTeacherCount;
    private String mLastResponse;

    public static final String KEY_TRAING_OR_ATT = "traing_or_att";
    public static final String KEY_USER_ID = "user_id";
    public static final String CUSTOM_SERVICE_URL = "http://customer-service.example/customservice";
    private SharedPreferences mPreferences;

    public static boolean sRefreshPending = false;

    /**
     * A single instance is kept, so onResume adds this same object to the root view's tree
     * observer and getPreDrawListener returns it.
     */
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener = new PreDrawListener(this);

    private GradePopup.SelectListener mGradePopupListener = new GradeSelectListener(this);
    private ListRefreshCallback mGradeSelectListener = new GradeRefreshCallback(this);
    private ListRefreshCallback mSubjectSelectListener = new SubjectRefreshCallback(this);

    /**
     * Created in bindListeners, so it stays null until onStartLoad has run; the train button
     * listeners pass it to every ClassSelectionDialog.
     */
    private TrainingCallback mTrainingCallback;

    /*
     * 供外部监听类访问的方法
     */
    public static int setPageIndex(TeachersMainFragment fragment, int pageIndex) {
        // Returns the value it stores, so a caller can assign the page index and use it in the
        // same expression.
        fragment.mPageIndex = pageIndex;
        return pageIndex;
    }

    public static String callSimplifyGrade(TeachersMainFragment fragment, String grade) {
        return fragment.simplifyGrade(grade);
    }

    public static void callApplyGrade(TeachersMainFragment fragment) {
        fragment.applyGrade();
    }

    public static void callLoadMixedResponse(TeachersMainFragment fragment, String mixResult, boolean update) {
        fragment.loadMixedResponse(mixResult, update);
    }

    public static ViewTreeObserver.OnPreDrawListener getPreDrawListener(TeachersMainFragment fragment) {
        return fragment.mPreDrawListener;
    }

    /**
     * Like setPageIndex, it returns its argument after storing it, so the stored response can be
     * used inline.
     */
    public static String setLastResponse(TeachersMainFragment fragment, String response) {
        fragment.mLastResponse = response;
        return response;
    }

    public static void callLoadFromCache(TeachersMainFragment fragment) {
        fragment.loadFromCache();
    }

    public static PullToRefreshListView getRefreshListView(TeachersMainFragment fragment) {
        return fragment.mRefreshListView;
    }

    public static void callRequestMixList(TeachersMainFragment fragment) {
        fragment.requestMixList();
    }

    public static int getPageIndex(TeachersMainFragment fragment) {
        return fragment.mPageIndex;
    }

    public static void callReloadList(TeachersMainFragment fragment) {
        fragment.reloadList();
    }

    public static FilterPopup getFilterPopup(TeachersMainFragment fragment) {
        return fragment.mFilterPopup;
    }

    public static RelativeLayout getFilterLayout(TeachersMainFragment fragment) {
        return fragment.mFilterLayout;
    }

    public static ListView getListView(TeachersMainFragment fragment) {
        return fragment.mListView;
    }

    public static Button getGradeButton(TeachersMainFragment fragment) {
        return fragment.mGradeButton;
    }

    public static TextView getGradeText(TeachersMainFragment fragment) {
        return fragment.mGradeText;
    }

    public static TextView getSubjectText(TeachersMainFragment fragment) {
        return fragment.mSubjectText;
    }

    public static void callRefreshList(TeachersMainFragment fragment) {
        fragment.refreshList();
    }

    public static String getLastResponse(TeachersMainFragment fragment) {
        return fragment.mLastResponse;
    }

    public static TeachersSectionAdapter getTeacherAdapter(TeachersMainFragment fragment) {
        return fragment.mTeacherAdapter;
    }

    public static Context getFragmentContext(TeachersMainFragment fragment) {
        return fragment.mContext;
    }

    public static String callGetSavedGrade(TeachersMainFragment fragment) {
        return fragment.getSavedGrade();
    }

    public static FilterState getFilterState(TeachersMainFragment fragment) {
        return fragment.mFilterState;
    }

    public static ImageButton getBackButton(TeachersMainFragment fragment) {
        return fragment.mBackButton;
    }

    /**
     * Receives the outcome of a ClassSelectionDialog opened from a teacher row and feeds it back
     * into the list and the try counter.
     */
    class TrainingCallback implements ClassSelectionDialog.Callback {

        @Override
        public void onTeacherTrained(Teacher teacher, int supplementCount) {
            // The new supplement count is written onto the teacher object itself. The saved grade
            // is then re-applied, which also schedules a delayed list refresh.
            teacher.setSupplementCount(supplementCount);
            showGradeChangedToast();
        }

        @Override
        public void onClosed() {
            // Closing the dialog only resets the try counter; the list is left as it is.
            mTryCount = 0;
        }

        @Override
        public void onReset() {
            mTryCount = 0;
            // Unlike onClosed, a reset also reloads the list with calibration on.
            reloadList();
        }
    }

    /**
     * 老师辅导按钮点击的回调
     */
    class TrainButtonClickListener implements TeacherButtonListener {

        @Override
        public void onTeacherButtonClick(final Teacher teacher, final Button button) {
            // Unsupported devices get a toast and no dialog, the same check the try listener
            // makes.
            if (!DisplayUtil.isSupported()) {
                ToastUtil.showLong("非常抱歉，您的机型暂不支持此功能");
                return;
            }

            // Passes the current filter grade and subject, the flag true and the values 10 and 0
            // to show; the try-train header button uses 3 instead of 10.
            new ClassSelectionDialog(mContext, 1, button, teacher, mWhiteBoardData,
                    mFilterState.getGrade(), mFilterState.getSubject(), true, mTrainingCallback)
                    .show(TeachersMainFragment.this, 10, 0);
        }
    }

    /**
     * 传递给adpter的回调
     */
    class TeacherListCallback implements TeachersSectionAdapter.TeachersCallback {

        @Override
        public void onFirstGuideDone() {
            // Scrolls to position 2 and then simulates a tap on the grade label, which opens the
            // grade filter popup through onClick.
            mListView.setSelection(2);
            onClick(mGradeText);
        }

        @Override
        public void onBonusRequested() {
            // Same scroll as onFirstGuideDone, but the simulated tap on the subject label opens
            // the subject filter instead.
            mListView.setSelection(2);
            onClick(mSubjectText);
        }

        @Override
        public void onGuideFinished() {
            checkFirstClickGuide();
        }
    }


    class TryTrainButtonClickListener implements TeacherButtonListener {

        @Override
        public void onTeacherButtonClick(final Teacher teacher, final Button button) {
            if (!DisplayUtil.isSupported()) {
                ToastUtil.showLong("非常抱歉，您的机型暂不支持此功能");
                return;
            }

            AppLogger.debug("train", "try time: " + mTryCount);
            // Only the flag passed to the dialog depends on the counter: 3 or more gives true,
            // while 0, 1 or 2 give false. Both branches use the same show arguments.
            if (mTryCount > 2) {
                new ClassSelectionDialog(mContext, 1, button, teacher, mWhiteBoardData,
                        mFilterState.getGrade(), mFilterState.getSubject(), true, mTrainingCallback)
                        .show(TeachersMainFragment.this, 3, 0);
            } else {
                new ClassSelectionDialog(mContext, 1,
                        button, teacher, mWhiteBoardData, mFilterState.getGrade(),
                        mFilterState.getSubject(),
                        false, mTrainingCallback)
                        .show(TeachersMainFragment.this, 3, 0);
            }
        }
    }

    private boolean isFirstClick() {
        // Defaults to true, so a fresh install counts as a first click until markFirstClickDone
        // stores false.
        return PreferenceStore.getInstance().getBoolean("FIRST_CLICK_TEACHER", true);
    }

    private void markFirstClickDone() {
        // commit writes synchronously, so the next isFirstClick call already reads false.
        PreferenceStore.getInstance().putBoolean("FIRST_CLICK_TEACHER", false).commit();

    }

    /**
     * 是否需要显示白板引导
     */
    private boolean shouldShowWhiteboardGuide() {
        // The stored flag defaults to false, so this returns true until show_whiteboard_guide has
        // been saved as true.
        return !mContext.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE)
                .getBoolean("show_whiteboard_guide", false);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_teachers_main;
    }

    @Override
    protected void onViewInit(View view) {
        // The static reload flag is cleared before anything else, so a stale value from an earlier
        // instance does not trigger a grade toast on the first onResume.
        sNeedsReload = false;
        mPreferences = getActivity().getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE);
        mFilterState = new FilterState(false);
        mFilterState.setEnabled(true);

        // loadWhiteBoardData never leaves the field null, so the subject from the launching intent
        // always preselects the filter, with the grade left null.
        loadWhiteBoardData();
        if (this.mWhiteBoardData != null) {
            mFilterState.setSelection(null, this.mWhiteBoardData.getSubject());
        }
        initTeacherViews(view);
        // Records the grade present at setup, so onResume can tell whether it changed while the
        // user was on another screen.
        lastGrade = TextUtils.isEmpty(getSavedGrade()) ? "" : getSavedGrade();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reload takes priority: the grade is re-applied with a toast, and the grade
        // comparison below is skipped for this resume.
        if (TeachersMainFragment.sNeedsReload) {
            TeachersMainFragment.sNeedsReload = false;
            showGradeChangedToast();
        } else {
            String now = getSavedGrade();
            if (!TextUtils.isEmpty(now)) {
                // The comparison ignores case. A grade that was cleared to empty does not trigger
                // a refresh, because only non-empty saved grades reach this check.
                if (!lastGrade.equalsIgnoreCase(now)) {
                    // Passes false for calibration, while refreshList and reloadList pass true.
                    refreshTeachers(false);
                    lastGrade = TextUtils.isEmpty(getSavedGrade()) ? "" : getSavedGrade();
                }
            }
        }
        // Runs on every resume and always adds the same listener object.
        mRootView.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    protected void onStartLoad() {
        // On a first click with the feature switch off, the intro page opens in the browser
        // activity and the first-click flag stays set. With the switch on, the flag is cleared
        // right away.
        if (isFirstClick()) {
            if (!FeatureSwitch.isEnabled()) {
                Bundle bundle = new Bundle();
                bundle.putString("TARGET_URL", ObtezoUtils.BASE_URL + "/latest_activity/show_activity_html/?activity=white_board/intro");
                startActivity(new Intent(mContext, BrowserNewActivity.class).putExtras(bundle));
            } else {
                markFirstClickDone();
            }
        }
        // Listeners are bound here and not in onViewInit, so mTrainingCallback and the click
        // handlers exist only after this point.
        bindListeners();

        // The first teacher refresh is posted 30 ms later on a Handler bound to the calling
        // thread, not run inline.
        new Handler().postDelayed(new DelayedTeacherRefresh(this), 30);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context used for dialogs, popups, intents and screen metrics
        // throughout the fragment.
        this.mContext = activity;
    }

    private void initTeacherViews(View root) {
        mHeaderLayout = (RelativeLayout) root.findViewById(R.id.header_layout);
        mGradeButton = (Button) root.findViewById(R.id.grade_dropdown);        //右上角年级下拉列表
        mTrainingButton = (Button) root.findViewById(R.id.training_button);
        mRefreshListView = (PullToRefreshListView) root.findViewById(R.id.search_list);
        // Only pulling from the top is enabled, so paging further is left to the scroll listener
        // and the footer.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mRefreshListView.getRefreshableView();
        mBackButton = (ImageButton) root.findViewById(R.id.tab_activity_back_btn);
        mFilterLayout = (RelativeLayout) root.findViewById(R.id.filter_layout);

        // Clears any touch and click listener on the filter bar; the grade and subject labels
        // inside it get their own listeners in bindListeners.
        mFilterLayout.setOnTouchListener(null);

        mFilterLayout.setOnClickListener(null);
        mGradeImage = (ImageView) root.findViewById(R.id.grade_image);
        mGradeText = (TextView) root.findViewById(R.id.grade);
        mSubjectText = (TextView) root.findViewById(R.id.subject);

        //每一屏幕显示老师的数量
        mTeacherCount = (DisplayUtil.getScreenHeight(mContext) - ObtezoUtils.dpToPx(40)) / ObtezoUtils.dpToPx(58);
        // The row count above uses integer division: if dpToPx(40) gives 120, dpToPx(58) gives 174
        // and the screen is 1920 px tall, the count is 1800 / 174 = 10.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_list_footer, null);
        mFooterText = (TextView) mFooterView.findViewById(R.id.teacher_list_footer_text);
        // The footer is added before any adapter is set, and it stays below whichever adapter
        // loadMixedResponse installs.
        mListView.addFooterView(mFooterView);

        ((BackActionBarActivity) getActivity()).setStatusBarHoldView(root.findViewById(R.id.status_bar_hold_view));
    }

    /**
     * 确认需不需要弹出GradePopup来要求用户指定班级
     */
    private void checkFirstClickGuide() {
        // Static guard, so once it is set no instance repeats this check while the process lives.
        // It becomes true only in the branch that opens the grade picker.
        if (!sRedPacketChecked) {
            if (isFirstClick()) {
                // Precedence is fixed: a first click only clears the flag, a due red packet is
                // requested next, and the grade picker is forced open only when neither applies
                // and no valid grade is saved.
                markFirstClickDone();
            } else if (hasRedPacket()) {
                requestRedPacket();
            } else if (getSavedGrade() == null) {
                sRedPacketChecked = true;
                // Simulates a tap on the title grade button, so the GradePopup opens exactly as if
                // the user had pressed it.
                mGradeButton.performClick();
            }
        }
    }

    /**
     * Set only by checkFirstClickGuide.
     */
    private static boolean sRedPacketChecked = false;

    private boolean hasRedPacket() {
        // The day of the last red packet request is stored under red_packet (0 if never), and
        // RedPacketDate decides from it whether another request is due.
        return RedPacketDate.shouldRequest(PreferenceStore.getInstance().getInt("red_packet", 0));
    }

    /**
     * 获取缓存中的年级
     *
     * @return 年级, 或者如果用户没有指定则返回null
     */
    private String getSavedGrade() {
        String grade = UserInfo.getInstance().getGrade();//从缓存取出用户指定的年级
        if (!TextUtils.isEmpty(grade)) {
            // A grade missing from FilterState.GRADES is treated as unset and gives null, as does
            // an empty one, so callers only ever see a listed grade or null.
            return FilterState.GRADES.indexOf(grade) >= 0 ? grade : null;//没有则返回null
        }
        return null;
    }

    /**
     * 根据缓存中保存的值更新年级
     */
    private void applyGrade() {
        String grade = getSavedGrade();
        // A null grade is passed to the filter state as well, and the button then shows the
        // choose-grade prompt.
        mFilterState.setGrade(grade);
        if (grade != null) {
            mGradeButton.setText(grade);
        } else {
            mGradeButton.setText("请选择年级");
        }
        // Runs the first-click and red packet checks every time the grade is applied.
        checkFirstClickGuide();

        if (mFilterPopup != null) {
            mFilterPopup.setGrade(grade);
        }

        // 应用grade并检查当前学科是否属于新的grade.
        String oldSubject = mFilterState.getSubject();
        // Example: if the old subject sits at position 3 in the new grade's subject list, index 3
        // is kept; if the list lacks it, index 0 is used.
        int idx = GradeMapper.getSubjects(grade, true).indexOf(oldSubject);//找到oldsubject在当前的位置
        if (idx == -1) {    //没有当前的科目就置为0
            mFilterState.setSubjectIndex(0);
        } else {
            mFilterState.setSubjectIndex(idx);
        }
        mSubjectText.setText(mFilterState.getSubjectLabel());
    }

    private void bindListeners() {
        // Both title buttons, both filter labels and the back button share onClick, which branches
        // on the view id.
        mGradeButton.setOnClickListener(this);
        mTrainingButton.setOnClickListener(this);
        // Created before any train button can be pressed, because the adapter that owns those
        // buttons is built later in loadMixedResponse.
        mTrainingCallback = new TrainingCallback();

        mGradeText.setOnClickListener(this);
        mSubjectText.setOnClickListener(this);

        mBackButton.setOnClickListener(this);
        // Pull-to-refresh, scrolling and the footer tap are handled by separate listener classes
        // that reach back into this fragment through the static accessors.
        mRefreshListView.setOnRefreshListener(new RefreshListener(this));
        mListView.setOnScrollListener(new ScrollListener(this));
        mFooterText.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu.FIRST is 1, so the item id is 1000; onOptionsItemSelected matches on the same
        // expression.
        int itemId = Menu.FIRST + 999;
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, getString(R.string.action_teacher_main));
        // Before Honeycomb the show-as-action flag goes through the support library; newer
        // versions call MenuItem directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        } else {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean valid;
        switch (item.getItemId()) {
            // Opens the customer service page in TeachersBanerActivity, passing the URL constant
            // as web_url.
            case Menu.FIRST + 999: {
                Intent intent = new Intent(mContext, TeachersBanerActivity.class);
                intent.putExtra("web_url", CUSTOM_SERVICE_URL);
                startActivity(intent);
                valid = true;
                break;
            }
            default:
                valid = super.onOptionsItemSelected(item);
        }
        return valid;
    }

    @Override
    public void onClickTabToRefresh() {
        AppLogger.debug(TAG, "onClickTabToRefresh");
        // The refresh is only started while the list is idle (RESET state), so a refresh that is
        // already running is not triggered again. The served library's setRefreshing only shows
        // the header and never calls the refresh listener, so the list is reloaded as a pull does.
        if (mRefreshListView != null && mRefreshListView.getState() == PullToRefreshBase.State.RESET) {
            mRefreshListView.setRefreshing();
            // The page index goes back to 0, so the reload starts again from the first page.
            mPageIndex = 0;
            reloadList();
        }
    }

    /**
     * 返回键先关闭筛选弹窗
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed only while the filter popup is showing; otherwise the base class
        // handles the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && mFilterPopup != null && mFilterPopup.isShowing()) {
            mFilterPopup.dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_activity_back_btn:
                // Shows a progress message and fetches the mix list again; loadMixedResponse hides
                // this back button once a response is parsed.
                showProgress(getResources().getString(R.string.loading_in_change_to_student_mode));
                requestMixList();                //重新加载数据
                break;
            case R.id.grade:
                // The label's selected state serves as the open or closed state of the popup: a
                // second tap on the same label dismisses it.
                if (mGradeText.isSelected()) {
                    mGradeText.setSelected(false);
                    mFilterPopup.dismiss();
                } else {
                    mGradeText.setSelected(true);
                    mSubjectText.setSelected(false);

                    // The popup is created lazily and reused. It is built with the adapter current
                    // at that time, so an adapter replaced later by loadMixedResponse is not the
                    // one this popup holds.
                    if (mFilterPopup == null) {
                        mFilterPopup = new FilterPopup(mContext, mFilterState, mFilterLayout,
                                mGradeText, mSubjectText, mTeacherAdapter);
                    }
                    mFilterPopup.setCallback(mGradeSelectListener);


                    //从缓存中拿用户指定的年级
                    String grade = PreferenceStore.getInstance().getString("GRADE", "");
                    // The grade comes straight from the GRADE preference, defaulting to an empty
                    // string, and not from getSavedGrade, so it is not checked against
                    // FilterState.GRADES here.
                    mFilterPopup.setGrade(grade);

                    mFilterPopup.showGradeFilter();
                }
                break;
            case R.id.subject:
                if (mSubjectText.isSelected()) {
                    mSubjectText.setSelected(false);
                    mFilterPopup.dismiss();
                } else {
                    mGradeText.setSelected(false);
                    mSubjectText.setSelected(true);

                    if (mFilterPopup == null) {
                        this.mFilterPopup = new FilterPopup(
                                mContext, mFilterState, mFilterLayout, mGradeText, mSubjectText, mTeacherAdapter);
                    }
                    this.mFilterPopup.setCallback(mSubjectSelectListener);
                    this.mFilterPopup.showSubjectFilter();
                }
                break;
            case R.id.training_button:
                openMyTraining();
                break;
            case R.id.grade_dropdown:
                // The popup opens only when the button was not selected; pressing it again just
                // toggles the selected state back without opening anything.
                if (!mGradeButton.isSelected()) {
                    if ((mFilterPopup != null) && mFilterPopup.isShowing()) {
                        mFilterPopup.dismiss();
                    }
                    GradePopup gradePopup = new GradePopup(mContext);
                    gradePopup.setSelectListener(mGradePopupListener);
                    gradePopup.setOnDismissListener(new GradePopupDismissListener(this));
                    gradePopup.showAsDropDown(mHeaderLayout);
                }
                // The toggle runs in both cases, so the selected state flips on every press.
                mGradeButton.setSelected(!mGradeButton.isSelected());
                break;
            default:
                break;
        }
    }

    private void refreshList() {
        // Always reloads with calibration on, while onResume calls refreshTeachers with false.
        refreshTeachers(true);

    }

    /**
     * 从第一页重新请求教师数据
     */
    private void refreshTeachers(boolean calibration) {
        // Shows progress and restarts from page 0 before loading, so the loaded data begins at the
        // first page.
        showProgress(getResources().getString(R.string.loading_in_update_teachers));
        mPageIndex = 0;
        loadTeachersAsync(calibration);
    }

    @Override
    public void onDestroy() {
        // Dismisses an open filter popup so its window does not stay attached after the fragment
        // is destroyed.
        if (mFilterPopup != null) {
            mFilterPopup.dismiss();
        }
        super.onDestroy();
        // Cleared after super.onDestroy, so a flag set while this fragment was alive is not
        // applied by the next instance.
        sNeedsReload = false;
    }

    /**
     * 从Activity的Intent中加载白板数据
     */
    public WhiteBoardExtraData loadWhiteBoardData() {
        // Reads the parcelable extra wbExtraData from the hosting activity's intent; an intent
        // without it leaves an empty WhiteBoardExtraData in place instead of null.
        this.mWhiteBoardData = ((WhiteBoardExtraData) getActivity().getIntent().getParcelableExtra("wbExtraData"));
        if (this.mWhiteBoardData == null) {
            this.mWhiteBoardData = new WhiteBoardExtraData();
        }
        return this.mWhiteBoardData;
    }

    /**
     * 异步加载老师列表
     *
     * @param calibration
     */
    private void loadTeachersAsync(boolean calibration) {

        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        LoadTeachersTask task = new LoadTeachersTask(this, calibration);
        // The load runs on a new LoadTeachersThread rather than on the calling thread.
        new LoadTeachersThread(this, handler, task).start();        //开一个新线程
    }

    private void reloadList() {
        // Loads from the current page index with calibration on, unlike refreshTeachers it shows
        // no progress and does not reset the page.
        loadTeachersAsync(true);
    }

    /**
     * 从联网缓存中拿出数据
     */
    private void loadFromCache() {
        // The key is built from the current gender, grade and subject, so only a cached response
        // for exactly these filter values is found. Found data is shown with the guide suppressed.
        String cacheResult = NetworkManager.getInstance().getCache(buildCacheKey());
        if (cacheResult != null) {
            loadMixedResponse(cacheResult, true);
        }
    }

    /**
     * 把七至九年级归为初中, 高一至高三归为高中
     */
    private String simplifyGrade(String grade) {
        // Seventh to ninth grade map to 初中 and 高一 to 高三 map to 高中. Any other value, including null
        // or empty, is returned unchanged.
        if (!TextUtils.isEmpty(grade)) {
            if ("七年级".equalsIgnoreCase(grade) ||
                    "八年级".equalsIgnoreCase(grade) ||
                    "九年级".equalsIgnoreCase(grade)) {
                return "初中";
            } else if ("高一".equalsIgnoreCase(grade) ||
                    "高二".equalsIgnoreCase(grade) ||
                    "高三".equalsIgnoreCase(grade)) {
                return "高中";
            }
        }
        return grade;
    }

    private void requestMixList() {
        // GET request to the mix list URL built from the current filters; success and failure go
        // to listener classes that call back into this fragment.
        final CachedRequest.Builder builder = new CachedRequest.Builder()
                .setUrl(buildMixListUrl())
                .setMethod(Request.Method.GET);
        builder.setListener(new MixListResponseListener(this));
        builder.setErrorListener(new MixListErrorListener(this));

        CachedRequest req = builder.build();
        // Tagged with the same key that loadFromCache looks up.
        req.setCacheKey(buildCacheKey());

        NetworkManager.getInstance().add(req);
    }

    private String buildMixListUrl() {
        // Every request carries install id, version, the platform code a, the device IMEI and
        // terminal type 2.
        StringBuilder url = new StringBuilder(ObtezoUtils.BASE_URL + "/white_board/teachers/mix_list/");
        url.append("?install_id=").append(UserInfo.getInstance().getInstallId());
        url.append("&version=" + ObtezoUtils.getVersionName());
        url.append("&platform=a");
        url.append("&imei=").append(DisplayUtil.getImei(LeshangxueApplication.getInstance()));
        url.append("&terminal_type=").append(2);
        // Gender 0 is left out of the query entirely.
        if (mFilterState.getGender() != 0) {
            url.append("&gender=").append(mFilterState.getGender());
        }
        // The order index selects the value from orderValues, so the index must be within that
        // array's bounds.
        url.append("&order=").append(mFilterState.orderValues[mFilterState.getOrderIndex()]);
        url.append("&teacher_num=").append(this.mTeacherCount);
        // The grade sent is the simplified saved grade, for example 八年级 becomes 初中, and not the
        // grade held in mFilterState.
        String grade = simplifyGrade(getSavedGrade());
        if (!TextUtils.isEmpty(grade)) {
            url.append("&grade=").append(Uri.encode(grade));
        }
        if (!TextUtils.isEmpty(mFilterState.getSubject())) {
            url.append("&subject=").append(Uri.encode(mFilterState.getSubject()));
        }
        return url.toString();
    }

    private void loadMixedResponse(String mixResult, boolean update) {
        AppLogger.debug(TAG, "mixedResponse " + mixResult);
        // The back button is hidden before parsing, so it disappears even when the response is
        // rejected.
        mBackButton.setVisibility(View.GONE);
        ParseResult res = ResponseChecker.parse(mixResult);
        // A null parse result is reported as a network problem; a non-zero status shows the
        // server's message instead.
        if (res == null) {
            ToastUtil.show("请检查网络!");
        } else if (res.getStatus() == 0) {
            HomeDataParser parser = new HomeDataParser();
            parser.parseHomeData(ResponseChecker.getData(mixResult));

            // Each successful response builds a new adapter over all parsed teachers, replacing
            // the previous one and its scroll position.
            mTeacherAdapter = new TeachersSectionAdapter((BackActionBarActivity) mContext,
                    parser.getAllTeachers(), new TeacherListCallback(),
                    mFilterState, parser);

            mTeacherAdapter.setWhiteBoardData(mWhiteBoardData);
            // The update flag decides whether the guide is suppressed, so a load from the cache
            // passes true.
            mTeacherAdapter.setGuideSuppressed(update);

            mTeacherAdapter.setHeaderListener(new TryTrainButtonClickListener());
            mTeacherAdapter.setTeacherListener(new TrainButtonClickListener());
            // Uses the same screen-based row count that was sent as teacher_num.
            mTeacherAdapter.headerCount = mTeacherCount;
            mListView.setAdapter(mTeacherAdapter);
        } else {
            ToastUtil.show(String.valueOf(res.getMessage()));
        }
    }

    private String buildCacheKey() {
        // Example: gender 0, grade 高一 and subject 数学 give the base path followed by 0高一数学2. A null
        // grade is appended as the text null.
        return ObtezoUtils.BASE_URL + "/white_board/teachers/mix_list/"
                + mFilterState.getGender() + mFilterState.getGrade() + mFilterState.getSubject() + "2";
    }

    private void requestRedPacket() {
        // The day is stored before the request is sent, so it is recorded even when the request
        // fails.
        PreferenceStore.getInstance().putInt("red_packet",
                RedPacketDate.currentDay()).commit();        //记录这次请求的日期

        String url = ObtezoUtils.BASE_URL + "/white_board/red_packet_activity/" +
                "?platform=a&version=" + ObtezoUtils.getVersionName() +
                "&install_id=" + UserInfo.getInstance().getInstallId();
        // No cache key is set on this request, unlike the mix list request.
        CachedRequest req = new CachedRequest.Builder()
                .setUrl(url)
                .setMethod(Request.Method.GET)
                .setListener(new RedPacketResponseListener())        //接口解析操作
                .setErrorListener(new RequestErrorListener())
                .build();
        NetworkManager.getInstance().add(req);
    }

    class RequestErrorListener implements RequestCallbacks.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            AppLogger.debug(TAG, "Failure listener : " + error);
            // Every request error shows the same toast; the error itself is only written to the
            // debug log.
            ToastUtil.show("网络请求错误!");
        }
    }

    /**
     * 红包的接口回调
     */
    class RedPacketResponseListener implements RequestCallbacks.ResponseListener<String> {
        @Override
        public void onResponse(String response) {
            ParseResult res = ResponseChecker.parse(response);
            if (res == null) {
                ToastUtil.show("请检查网络!");
            } else if (res.getStatus() == 0) {
                String data = ResponseChecker.getData(response);
                if (!TextUtils.isEmpty(data)) {
                    RedPacketPojo pojo = JsonUtil.fromJson(data, RedPacketPojo.class);
                    // The reward screen opens only when the parsed data has a non-empty id.
                    if (pojo != null && !TextUtils.isEmpty(pojo.id)) {
                        // The response may arrive after the fragment is detached, and then no
                        // activity is started.
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), GetRedPacketActivity.class);
                            intent.putExtra("red_packet_activity", pojo);
                            startActivity(intent);
                        }
                    }
                }
            } else {
                ToastUtil.show(res.getMessage());
            }
        }
    }

    protected void openMyTraining() {
        // The training screen opens only when checkLogin returns true for this context.
        if (ObtezoUtils.checkLogin(mContext)) {
            startActivity(new Intent(mContext, MyTraingActivity.class));
        }
    }

    private void showMoreMenu(View anchor) {

        // Four items are built in a fixed order: my tutoring, balance, my red packets and help.
        ArrayList<MoreMenuPopup.Item> items = new ArrayList<>();
        MoreMenuPopup.Item item = new MoreMenuPopup.Item();
        item.setTitle("我的辅导");
        items.add(item);

        item = new MoreMenuPopup.Item();
        item.setTitle("余额");
        items.add(item);

        item = new MoreMenuPopup.Item();
        item.setTitle("我的红包");
        items.add(item);

        item = new MoreMenuPopup.Item();
        item.setTitle("帮助");
        items.add(item);

        MoreMenuPopup morePopup = new MoreMenuPopup(mContext);
        morePopup.setItems(items);
        morePopup.setOnItemClickListener(new MoreMenuClickListener(this));
        morePopup.showAsDropDown(anchor);
    }

    /**
     * 应用缓存中的年级并提示该年级的学科老师
     */
    private void showGradeChangedToast() {
        String grade = getSavedGrade();
        // Does nothing without a valid saved grade, so neither the refresh nor the toast happens.
        if (!TextUtils.isEmpty(grade)) {
            mFilterState.setGrade(grade);    //应用新的年级到滤镜
            // The subject picked last falls back to index 0 when this grade's subjects miss it.
            int idx = GradeMapper.getSubjects(grade, true).indexOf(ClassSelectionDialog.lastSubject);//在该年级所有的科目中查找
            if (idx == -1) {
                // Also reached when getSubjects does not list lastSubject for this grade.
                mFilterState.setSubjectIndex(0);
            } else {
                mFilterState.setSubjectIndex(idx);
            }
            mSubjectText.setText(mFilterState.getSubjectLabel());
            // The list refresh is posted 10 ms later instead of running inline.
            scheduleDelayedRefresh();
            // The toast joins the grade and the subject picked last in the dialog, even when that
            // subject was not found and index 0 was applied above.
            ToastUtil.show(grade + ClassSelectionDialog.lastSubject + "的学科老师都在这里啦");
        }
    }

    private void scheduleDelayedRefresh() {
        // Uses a Handler bound to the calling thread, like the 30 ms refresh posted from
        // onStartLoad.
        new Handler().postDelayed(new DelayedListRefresh(this), 10);
    }
}
