/*
 * Robolectric tests run the teacher screens against a StubServer from TestSupport.server(), whose
 * state JSON the tests read to check what the app sent, such as follows. Before each test the
 * signed-in user 1001 is written to the preferences the app reads and loaded into UserInfo; after
 * it, every activity built through open is destroyed and both values are set to empty strings.
 * Helpers flatten list adapters and tab titles into strings so one assertion checks order and
 * content. Server replies arrive off the test thread, so each check waits with
 * TestSupport.waitFor, and later() moves the main looper 300 ms on each poll so the screens'
 * delayed list updates come due.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherCommentActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;
import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A teacher's profile, comments and rating, the discovery list and quality courses. */
@RunWith(RobolectricTestRunner.class)
public class TeacherScreensTest {

    /**
     * Set before each test; its state holds the data the stub serves and records what the app
     * changed.
     */
    private StubServer server;
    /**
     * Every controller built by open, plus any a test adds itself, so destroy can end them all.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @Before
    public void signIn() throws Exception {
        server = TestSupport.server();
        signIn("1001", "s1001");
    }

    @After
    public void destroy() {
        // Activities are destroyed before the user is cleared, while the signed-in values they may
        // read still exist.
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
        signIn("", "");
    }

    /** The signed-in user as the app keeps it: id and session key. */
    private static void signIn(String userId, String secretId) {
        // commit writes synchronously, so the load that follows reads the new values; loading
        // first would keep the old user.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("FIRST_PREFERENCES_2_0_0", Context.MODE_PRIVATE).edit()
                .putString("USER_ID", userId).putString("SECRET_ID", secretId).commit();
        UserInfo.getInstance().load(app);
    }

    /**
     * Opens the rating screen for a lesson (intent_what 2, lesson under "traing_id", teacher under
     * "user_id"), waits for the teacher to load, checks submit starts disabled, then rates and
     * submits; it returns before the reply, so callers wait on finishing or a toast.
     */
    private EvaluationTeacherActivity rate(int teacher, int lesson, int stars, String comment) throws Exception {
        final EvaluationTeacherActivity rating = open(EvaluationTeacherActivity.class, new Intent()
                .putExtra("intent_what", 2).putExtra("traing_id", lesson).putExtra("user_id", teacher));
        TestSupport.waitFor(() -> EvaluationTeacherActivity.getTeacher(rating) != null);
        assertTrue(!rating.findViewById(R.id.evaluation_submit).isEnabled());
        ((RatingBar) rating.findViewById(R.id.evaluation_rating)).setRating(stars);
        ((EditText) rating.findViewById(R.id.evaluation_comment)).setText(comment);
        rating.findViewById(R.id.evaluation_submit).performClick();
        return rating;
    }

    /**
     * setup takes the activity through create, start and resume; the controller is kept so the
     * activity is destroyed after the test.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the server has this install following the teacher. */
    private boolean follows(int teacher) throws Exception {
        // Follows are stored per install id, not per user id; with no array for this install
        // optJSONArray gives null and the loop is skipped, returning false.
        JSONArray follows = server.state.getJSONObject("teachers").getJSONObject("follows").optJSONArray(UserInfo.getInstance().getInstallId());
        for (int i = 0; follows != null && i < follows.length(); i++) {
            if (follows.getInt(i) == teacher) {
                return true;
            }
        }
        return false;
    }

    /** The comment rows' names and texts of a tab, as one string. */
    private static String rows(ListView list) {
        // Each InfoItem becomes description:title:id| and other items are skipped; the trailing
        // bar makes split("\\|") count rows, e.g. "a|b|" gives 2, though no rows gives 1 because
        // "".split yields one empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof unnamed.InfoItem) {
                sb.append(((unnamed.InfoItem) item).getDescription()).append(':').append(((unnamed.InfoItem) item).getTitle())
                        .append(':').append(((unnamed.InfoItem) item).getId()).append('|');
            }
        }
        return sb.toString();
    }

    private static ListView tabList(TeacherCommentActivity a, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // this finds a tab's fragment only after the pager has created it.
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.teacher_comment_pager + ":" + tab).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.fragment_teacher_comment_listview)).getRefreshableView();
    }

    private static String tabs(TeacherCommentActivity a) {
        // Each tab of the strip is a TextView; the titles are joined by single spaces, as in
        // "全部(3) 好评(2) 中评(1)".
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) a.findViewById(R.id.teacher_comment_tabs);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            sb.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Pulls the list up to load more, as the pull-to-refresh view reports a finished pull. */
    private static void pullUp(View view) throws Exception {
        // Reads the listener PullToRefreshBase keeps privately and calls onPullUpToRefresh itself,
        // skipping the gesture; if the screen registered no two-way listener the field is null and
        // the call throws NullPointerException.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view)).onPullUpToRefresh((PullToRefreshListView) view);
    }

    /** The course rows: a day's header as [day], a course as its time and title. */
    private static String courses(ListView list) {
        // Each QualityCourse adds its time and title then a bar when its type is 2, or its day in
        // brackets otherwise; items of other types are skipped.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof QualityCourse) {
                QualityCourse c = (QualityCourse) item;
                sb.append(c.type == 2 ? c.lesson_time + " " + c.title + "|" : "[" + c.lesson_day_time + "]");
            }
        }
        return sb.toString();
    }

    /** The texts of a list's rows. */
    private static String texts(ListView list) {
        // Starts after the header views and stops before the footer views, so only data rows
        // appear, each as its toString.
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
            sb.append(a.getItem(i)).append('|');
        }
        return sb.toString();
    }

    /** Lets the screen's delayed work (the list shows 300 ms after its reply) come due. */
    private static boolean later() {
        // Returns true so it can lead an && inside a waitFor condition, moving the looper 300 ms
        // before each check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        return true;
    }

    /** Taps an option of the filter popup shown last. */
    private static void pick(String option) {
        // The option's row view is built afresh and clicked, so the click reaches a listener set
        // on that view, not the grid's item-click listener.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.teachers_filter_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (option.equals(grid.getAdapter().getItem(i))) {
                grid.getAdapter().getView(i, null, grid).performClick();
                return;
            }
        }
        // Fails the test with the option's text when the popup lacks it.
        throw new AssertionError("no option " + option);
    }

    private TeacherCommentActivity openComments(Activity from) throws Exception {
        // The comments screen is opened by the caller's last tap; the intent is checked and then
        // built, since Robolectric does not start it.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(TeacherCommentActivity.class.getName(), opened.getComponent().getClassName());
        return open(TeacherCommentActivity.class, opened);
    }

    /**
     * Covers the profile of teacher 501: details, follow and unfollow checked on the server and in
     * the followed grid, the friends screen and the comment tabs with paging.
     */
    @Test
    public void profileShowsTeacherFollowsAndLeadsToFriendsAndComments() throws Exception {
        final TeacherInfoActivity info = open(TeacherInfoActivity.class, new Intent().putExtra("user_id", 501));
        TestSupport.waitFor(() -> TeacherInfoActivity.getTeacher(info) != null);
        assertEquals("王老师", text(info, R.id.teacher_info_name));
        assertEquals("初中数学", text(info, R.id.teacher_info_class));
        assertTrue(text(info, R.id.teacher_info_rating).startsWith("评分 "));

        final FollowImageButton follow = (FollowImageButton) info.findViewById(R.id.teacher_info_follow);
        assertTrue(!follow.isFollowed());
        follow.performClick();
        TestSupport.waitFor(() -> follow.isFollowed());
        assertTrue(follows(501));
        // traing_or_att 1 opens the grid of followed teachers; the one just followed is the last
        // item.
        TeachersSubActivity mine = open(TeachersSubActivity.class, new Intent().putExtra("traing_or_att", 1));
        final GridView grid = (GridView) mine.findViewById(R.id.teachers_sub_grid);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals(501, ((Teacher) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1)).getUserId());
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals(501, shadowOf(mine).getNextStartedActivity().getIntExtra("user_id", 0));
        follow.performClick();
        // Waiting for the button to be enabled as well as unfollowed means the request has
        // finished before the server state is read.
        TestSupport.waitFor(() -> !follow.isFollowed() && follow.isEnabled());
        assertTrue(!follows(501));

        ListView list = (ListView) info.findViewById(R.id.teacher_info_list);
        // Row 1 of the profile's list opens the friends screen, which receives the teacher as a
        // parcelable User.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent friends = shadowOf(info).getNextStartedActivity();
        assertEquals(ViewFriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(501, ((User) friends.getParcelableExtra("USER")).getUserId());

        info.findViewById(R.id.teacher_info_more).performClick();
        AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the more dialog opens the teacher's comments.
        shadowOf(more).clickOnItem(0);
        final TeacherCommentActivity comments = openComments(info);
        // Waits for the tab titles and for tab 2's rows, so counts and lists are loaded before
        // they are read.
        TestSupport.waitFor(() -> tabs(comments).startsWith("全部(") && rows(tabList(comments, 2)).length() > 0);
        // The total and good counts may vary, while the middle and bad tabs must hold exactly 2
        // each.
        assertTrue(tabs(comments), tabs(comments).matches("全部\\(\\d+\\) 好评\\(\\d+\\) 中评\\(2\\) 差评\\(2\\)"));
        assertEquals("小明:网络一直断:1|小刚:有点快，没听懂:2|", rows(tabList(comments, 3)));

        final ListView all = tabList(comments, 0);
        // The first page holds 10 comments; one pull up appends 3 more, with the newest rating
        // last.
        assertEquals(10, rows(all).split("\\|").length);
        pullUp((View) all.getParent().getParent());
        TestSupport.waitFor(() -> rows(all).split("\\|").length == 13);
        assertTrue(rows(all).endsWith("小明:讲得很清楚，一下就懂了:5|"));
        pullUp((View) all.getParent().getParent());
        // A further pull finds nothing, shows the toast and leaves the 13 rows.
        TestSupport.waitFor(() -> "没有更多评价了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, rows(all).split("\\|").length);
    }

    /**
     * A submitted rating must show in the teacher's All and Good tabs, and the rating screen's
     * avatar must lead to that teacher's profile.
     */
    @Test
    public void ratingAfterASessionIsAmongTheTeachersComments() throws Exception {
        // The spaces around the comment are not kept: the rows show "讲得很好" with 4 stars.
        final EvaluationTeacherActivity rating = rate(502, 7001, 4, "  讲得很好  ");
        TestSupport.waitFor(() -> rating.isFinishing());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        final TeacherCommentActivity comments = open(TeacherCommentActivity.class, new Intent().putExtra("user_id", 502));
        TestSupport.waitFor(() -> rows(tabList(comments, 1)).length() > 0);
        assertTrue(rows(tabList(comments, 0)).startsWith("小明:讲得很好:4|"));
        assertTrue(rows(tabList(comments, 1)).startsWith("小明:讲得很好:4|"));
        // The new 4-star rating is counted among the good ones: 好评(2) next to 中评(1) among 3 in
        // all.
        assertTrue(tabs(comments), tabs(comments).startsWith("全部(3) 好评(2) 中评(1)"));

        rating.findViewById(R.id.evaluation_avatar).performClick();
        Intent profile = shadowOf(rating).getNextStartedActivity();
        assertEquals(TeacherInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(502, profile.getIntExtra("user_id", 0));
    }

    /**
     * Rating the same lesson twice is refused, and an expired session key is refused too, with the
     * screen left open each time.
     */
    @Test
    public void aSessionIsRatedOnceAndOnlyByItsSignedInStudent() throws Exception {
        // Two stars with an empty comment is accepted and closes the screen.
        final EvaluationTeacherActivity first = rate(503, 7002, 2, "");
        TestSupport.waitFor(() -> first.isFinishing());
        final EvaluationTeacherActivity again = rate(503, 7002, 5, "再评一次");
        TestSupport.waitFor(() -> "这次辅导已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open and submit is enabled again for another try.
        assertTrue(!again.isFinishing() && again.findViewById(R.id.evaluation_submit).isEnabled());

        // Same user id with a session key the server does not accept.
        signIn("1001", "expired");
        final EvaluationTeacherActivity stale = rate(503, 7003, 5, "");
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!stale.isFinishing());
        ((RatingBar) stale.findViewById(R.id.evaluation_rating)).setRating(0);
        // With zero stars submit is disabled again.
        assertTrue(!stale.findViewById(R.id.evaluation_submit).isEnabled());
    }

    /**
     * The upcoming list shows tomorrow's two courses under one day header, is reloaded only after
     * coming back from a pause, and its history pages by pulls up.
     */
    @Test
    public void qualityCoursesToComeByDayAndTheirHistoryPageByPage() throws Exception {
        // Adds 86400000 ms, 24 hours, to now and formats the result in the default time zone.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        ActivityController<QualityCourseActivity> controller = Robolectric.buildActivity(QualityCourseActivity.class).setup();
        controllers.add(controller);
        final QualityCourseActivity courses = controller.get();
        final ListView list = ((PullToRefreshListView) courses.findViewById(R.id.list_view_pull)).getRefreshableView();
        String expected = "[" + tomorrow + "]19:00 初二数学：全等三角形|20:00 初二英语：现在完成时|";
        TestSupport.waitFor(() -> expected.equals(courses(list)));
        // The list object is kept so a reload can be detected by identity, as a new list replaces
        // it.
        final List<QualityCourse> loaded = courses.courses;
        // Away when the next course starts, the screen reloads nothing until it is back.
        controller.pause();
        // Runs past the seconds left until the next course while paused, to reach the point where
        // the screen would reload.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(courses.listResult.left_time + 1));
        // Real time for any background request to finish, then idle runs what it posted; the list
        // must still be the same object.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(loaded, courses.courses);
        // Coming back triggers the reload the pause held off, giving a new list with the same
        // rows.
        controller.resume();
        TestSupport.waitFor(() -> courses.courses != loaded);
        assertEquals(expected, courses(list));

        courses.findViewById(R.id.btn_history).performClick();
        Intent opened = shadowOf(courses).getNextStartedActivity();
        assertEquals(QualityCourseHistoryActivity.class.getName(), opened.getComponent().getClassName());
        QualityCourseHistoryActivity history = open(QualityCourseHistoryActivity.class, opened);
        final View pull = history.findViewById(R.id.quality_course_history_list);
        final ListView past = ((PullToRefreshListView) pull).getRefreshableView();
        // The first history page must include lesson 1 and stop before lesson 6.
        TestSupport.waitFor(() -> courses(past).split("\\|").length == 5);
        assertTrue(courses(past), courses(past).contains("19:00 初二数学：第1讲|[") && !courses(past).contains("第6讲"));
        pullUp(pull);
        TestSupport.waitFor(() -> courses(past).endsWith("19:00 初二数学：第7讲|"));
        // After one pull the history holds 14 data rows, day headers included, excluding header
        // and footer views.
        assertEquals(14, past.getAdapter().getCount() - past.getHeaderViewsCount() - past.getFooterViewsCount());
        pullUp(pull);
        TestSupport.waitFor(() -> "没有更多记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Discovery filtered to 小学 shows one teacher; once that teacher is followed, a refresh shows
     * the empty view.
     */
    @Test
    public void discoveryShowsTheGradesTeachersNotFollowedYet() throws Exception {
        TeachersDiscoveryActivity discovery = open(TeachersDiscoveryActivity.class, new Intent());
        final ListView list = ((PullToRefreshListView) discovery.findViewById(R.id.teachers_discovery_list)).getRefreshableView();
        TestSupport.waitFor(() -> later() && texts(list).contains("王老师  初中数学"));
        discovery.findViewById(R.id.teachers_discovery_search).performClick();
        // The search button stays selected while the filter popup is shown, and is cleared after
        // an option is picked.
        assertTrue(discovery.findViewById(R.id.teachers_discovery_search).isSelected());
        pick("小学");
        TestSupport.waitFor(() -> later() && texts(list).equals("刘老师  小学语文  4.6分|"));
        assertTrue(!discovery.findViewById(R.id.teachers_discovery_search).isSelected());

        // The first data row sits after the header views, so its position is the header count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        final TeacherInfoActivity info = open(TeacherInfoActivity.class, shadowOf(discovery).getNextStartedActivity());
        TestSupport.waitFor(() -> TeacherInfoActivity.getTeacher(info) != null);
        final FollowImageButton follow = (FollowImageButton) info.findViewById(R.id.teacher_info_follow);
        follow.performClick();
        TestSupport.waitFor(() -> follow.isFollowed());
        // The only listed teacher is now followed, so the refreshed list has no rows and the empty
        // view shows.
        discovery.findViewById(R.id.teachers_discovery_refresh).performClick();
        TestSupport.waitFor(() -> later() && discovery.findViewById(R.id.teachers_discovery_empty).getVisibility() == View.VISIBLE);
        // Undoes the follow on the server.
        follow.performClick();
        TestSupport.waitFor(() -> !follow.isFollowed());
    }

    @Test
    public void discoveryListsTheTeachersOfAJuniorMiddleProfile() throws Exception {
        // Signs in through the app as a junior-middle student in 初二, as the comment says.
        LeshangxueApplication.getInstance().login("13800000001", "123456", "aishangxue"); // 小明, 初二
        TeachersDiscoveryActivity discovery = open(TeachersDiscoveryActivity.class, new Intent());
        final ListView list = ((PullToRefreshListView) discovery.findViewById(R.id.teachers_discovery_list)).getRefreshableView();
        TestSupport.waitFor(() -> later() && texts(list).contains("张老师  初中英语"));
        // The grade label follows the signed-in profile, and only junior-middle teachers are
        // listed.
        assertEquals("初二", text(discovery, R.id.teachers_discovery_grade));
        assertTrue(!texts(list).contains("高中") && !texts(list).contains("小学"));
    }

    /**
     * The first batch has 4 teachers; a refresh shows the remaining teachers, none from the first
     * batch; a pull up then finds no more and stops at page 2.
     */
    @Test
    public void olderTeachersListChangesItsBatchUntilNoneAreLeft() throws Exception {
        final TeachersMainActivity main = open(TeachersMainActivity.class, new Intent());
        TestSupport.waitFor(() -> TeachersMainActivity.getAdapter(main) != null);
        assertEquals(4, TeachersMainActivity.getAdapter(main).teachers.size());
        final List<Teacher> first = TeachersMainActivity.getAdapter(main).teachers;
        // The number left after the first batch, taken from the teacher list the stub serves.
        final int rest = server.state.getJSONObject("teachers").getJSONArray("list").length() - 4;
        main.findViewById(R.id.teachers_main_refresh).performClick();
        TestSupport.waitFor(() -> TeachersMainActivity.getAdapter(main).teachers != first);
        assertEquals(rest, TeachersMainActivity.getAdapter(main).teachers.size());
        assertTrue(!first.contains(TeachersMainActivity.getAdapter(main).teachers.get(0)));
        pullUp(main.findViewById(R.id.teachers_main_list));
        TestSupport.waitFor(() -> "没有更多老师了".equals(ShadowToast.getTextOfLatestToast()));
        // The page index stays at 2 after the empty pull.
        assertEquals(2, TeachersMainActivity.getPageIndex(main));
    }

    @Test
    @Category(TestSupport.NativeGraphics.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileKeepsItsTitleBarBelowTheStatusBar() throws Exception {
        // Renders with native graphics and checks through TestSupport.assertOnScreen that the back
        // and more buttons keep their place below the status bar.
        final TeacherInfoActivity info = open(TeacherInfoActivity.class, new Intent().putExtra("user_id", 501));
        TestSupport.waitFor(() -> TeacherInfoActivity.getTeacher(info) != null);
        TestSupport.assertOnScreen(info, info.findViewById(R.id.teacher_info_back), info.findViewById(R.id.teacher_info_more));
    }
}
