/*
 * Drives the teachers tab, the ask-a-teacher screen and the red packet and tutoring-record screens
 * reached from them, under Robolectric against StubServer. Each test sets up its case by editing
 * the server's shared JSON state while holding its lock. setUp snapshots the server parts that
 * tests change and stores preferences that skip the first-use screens. tearDown destroys the
 * activities kept in controllers, writes the snapshots back and signs the user out. openTab is the
 * usual entry point: it stores a grade, starts MainActivity on the teachers tab and waits for the
 * list adapter, after which names and pick read the list and drive its filter popups.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherGuideActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;
import com.obtezo.zuoyeshenqi.afanti.pojo.RedPacketPojo;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import stubserver.WalletEndpoints;
import unnamed.PreferenceStore;
import unnamed.RedPacketDate;
import unnamed.TabRouter;
import unnamed.TeachersSectionAdapter;

/** The teachers tab (辅导) and asking a teacher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeachersTest {

    /**
     * Server returned by TestSupport.server(); tests change what the app is answered by editing
     * its state object.
     */
    private StubServer server;
    /** The server's parts these tests change, put back after each. */
    private final String[] touched = {"teachers", "wallet", "pay", "whiteboard"};
    /**
     * Copies of the touched parts, keyed by part name. Each copy is re-parsed from toString, so
     * later edits to the live objects never reach it.
     */
    private final JSONObject saved = new JSONObject();
    /**
     * Controllers for the activities built through openTab and askTeacher, plus the ones tests add
     * themselves, so that tearDown can destroy them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    /**
     * Copies every touched part from one locked moment. It then marks the intro as seen and both
     * guides as shown, and stores today's RedPacketDate.currentDay() under red_packet so that
     * today's packet counts as already offered. Tests that need one of those screens reset their
     * flag before opening it.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Holds the lock for the whole loop so that the four copies match one another.
        synchronized (server.state) {
            for (String key : touched) {
                saved.put(key, new JSONObject(server.state.getJSONObject(key).toString()));
            }
        }
        // Past the first-use intro and guides.
        PreferenceStore.getInstance().putBoolean("FIRST_CLICK_TEACHER", false)
                .putBoolean("show_whiteboard_guide", true).putBoolean("IS_SHOW_SEEK_HELP_GUIDE", true)
                .putInt("red_packet", RedPacketDate.currentDay()).commit();
    }

    /**
     * Activities are destroyed before the server state is put back. Each touched part is then
     * replaced wholesale, so anything a test added under those parts, such as red packets or
     * records, is dropped.
     */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        synchronized (server.state) {
            for (String key : touched) {
                // The saved copy itself becomes the live part; a fresh JUnit instance per test
                // means setUp copies again next time.
                server.state.put(key, saved.getJSONObject(key));
            }
        }
        // Clears the id that a login or registration left behind and returns the app to anonymous,
        // so every test starts signed out.
        UserInfo.getInstance().userID = "";
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
    }

    /** Waits as TestSupport does, letting the screen's delayed posts (30 ms) run too. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // TestSupport.waitFor idles the looper first, and this condition then moves the paused
        // main looper's clock on 50 ms before checking. Plain idle only runs tasks that are
        // already due, so without the clock step posts delayed by 30 ms would never run.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /**
     * Stores the grade and loads UserInfo after it, then starts MainActivity with the tab that
     * TabRouter.getTargetTab(30) names. It returns the fragment filed under the tab host's current
     * tab tag, once that fragment's teacher adapter is non-null. The cast fails if the current tab
     * is not a TeachersMainFragment.
     */
    private TeachersMainFragment openTab(String grade) throws Exception {
        PreferenceStore.getInstance().putString("GRADE", grade).commit();
        UserInfo.getInstance().load(RuntimeEnvironment.getApplication());
        PreferenceStore.getInstance().putBoolean("FIRST_INSTALL", false).commit();
        Intent intent = new Intent().putExtra("TARGET_TAB", TabRouter.getTargetTab(30));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        MainActivity main = controller.get();
        final TeachersMainFragment tab = (TeachersMainFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.getTabHost(main).getCurrentTabTag());
        // Uses the local waitFor so that the fragment's delayed posts can run while the list
        // loads.
        waitFor(() -> TeachersMainFragment.getTeacherAdapter(tab) != null);
        return tab;
    }

    /**
     * Collects the name on each teacher card by having the adapter build a card for every position
     * from 2 up. Position 0 is the header row and position 1 a section row. With three teachers
     * the count is 5, so positions 2, 3 and 4 are read.
     */
    private static List<String> names(TeachersMainFragment tab) {
        List<String> names = new ArrayList<String>();
        ListView list = TeachersMainFragment.getListView(tab);
        for (int i = 2; i < TeachersMainFragment.getTeacherAdapter(tab).getCount(); i++) {
            // Passing null as convertView asks for a new card rather than a recycled one, so
            // earlier reads do not affect later ones.
            View card = TeachersMainFragment.getTeacherAdapter(tab).getView(i, null, list);
            names.add(((TextView) card.findViewById(R.id.tv_teacher_name)).getText().toString());
        }
        return names;
    }

    /**
     * Finds the option by equality with the grid adapter's items, builds that cell and clicks it.
     * The cell is built apart from the grid's children, so performClick goes to the cell's own
     * click listener and not to the grid's item listener. An AssertionError reports an option that
     * no item matches.
     */
    private static View pick(PopupWindow popup, String option) {
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.teachers_filter_grid);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (option.equals(adapter.getItem(i))) {
                View cell = adapter.getView(i, null, grid);
                cell.performClick();
                return cell;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /**
     * Robolectric records the popups shown in the application; the latest one is the filter opened
     * by the click just before.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tabShowsTheServersTeachersOfTheUsersGrade() throws Exception {
        TeachersMainFragment tab = openTab("八年级");
        // 初中 teachers, free ones first, then by rating; no session yet, so no discovery block.
        assertEquals(Arrays.asList("张老师", "王老师", "李老师"), names(tab));
        // Position 2 is the first teacher's card, position 4 the third's.
        ListView list = TeachersMainFragment.getListView(tab);
        TeachersSectionAdapter rows = TeachersMainFragment.getTeacherAdapter(tab);
        View card = rows.getView(2, null, list);
        assertEquals("4.9", ((TextView) card.findViewById(R.id.tv_teacher_rating)).getText().toString());
        assertEquals("1.5元/分钟", ((TextView) card.findViewById(R.id.tv_teacher_banner_tag)).getText().toString());
        assertEquals("忙碌中", ((Button) rows.getView(4, null, list).findViewById(R.id.btn_teacher_banner)).getText().toString());
        // The rows after the header and section rows are the teachers.
        int top = list.getHeaderViewsCount();
        // The list counts its own header views first. The item at top is therefore the adapter's
        // row 0, which holds no Teacher and reads as null, and top + 2 is the first teacher.
        assertEquals("张老师", ((Teacher) list.getItemAtPosition(top + 2)).getName());
        assertNull(list.getItemAtPosition(top));
        // With no subject picked yet, the subject label shows 全部学科.
        assertEquals("八年级", ((Button) tab.getView().findViewById(R.id.grade_dropdown)).getText().toString());
        assertEquals("全部学科", ((TextView) tab.getView().findViewById(R.id.subject)).getText().toString());
    }

    /**
     * Only this test sets FIRST_CLICK_TEACHER back to true. The tab then starts the browser on the
     * intro URL, and the flag is stored as false afterwards.
     */
    @Test
    public void theFirstVisitOpensTheIntroPageOnce() throws Exception {
        PreferenceStore.getInstance().putBoolean("FIRST_CLICK_TEACHER", true).commit();
        TeachersMainFragment tab = openTab("八年级");
        Intent intro = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(BrowserNewActivity.class.getName(), intro.getComponent().getClassName());
        String url = intro.getStringExtra("TARGET_URL");
        assertEquals(ObtezoUtils.BASE_URL + "/latest_activity/show_activity_html/?activity=white_board/intro", url);
        // Builds the browser screen from the same intent to check that its WebView loaded exactly
        // the URL the intent carried.
        BrowserNewActivity page = Robolectric.buildActivity(BrowserNewActivity.class, intro).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertFalse(PreferenceStore.getInstance().getBoolean("FIRST_CLICK_TEACHER", true));
    }

    /**
     * Every filter change installs a new adapter, so each wait compares against the adapter held
     * before the click instead of testing for non-null.
     */
    @Test
    public void changingTheGradeShowsTheListTheServerFiltered() throws Exception {
        final TeachersMainFragment tab = openTab("八年级");
        final TeachersSectionAdapter first = TeachersMainFragment.getTeacherAdapter(tab);
        tab.getView().findViewById(R.id.subject).performClick();
        pick(latestPopup(), "数学");
        waitFor(() -> TeachersMainFragment.getTeacherAdapter(tab) != first);
        assertEquals(Arrays.asList("王老师", "李老师"), names(tab));

        // A new grade keeps the subject when the grade has it: 高中数学.
        final TeachersSectionAdapter second = TeachersMainFragment.getTeacherAdapter(tab);
        tab.getView().findViewById(R.id.grade_dropdown).performClick();
        pick(latestPopup(), "高一");
        waitFor(() -> TeachersMainFragment.getTeacherAdapter(tab) != second);
        assertEquals(Arrays.asList("陈老师"), names(tab));
        // The chosen grade is also saved as the user's grade. The dropdown and the separate grade
        // label both show it, while the subject picked earlier stays.
        assertEquals("高一", UserInfo.getInstance().getGrade());
        assertEquals("高一", ((Button) tab.getView().findViewById(R.id.grade_dropdown)).getText().toString());
        assertEquals("高一", ((TextView) tab.getView().findViewById(R.id.grade)).getText().toString());
        assertEquals("数学", ((TextView) tab.getView().findViewById(R.id.subject)).getText().toString());
    }

    /**
     * Storing red_packet as 0 makes today look unvisited. The install id i1001 ties the first
     * account user to this install, and marking every existing activity opened leaves rp9001 as
     * the only packet the tab can offer.
     */
    @Test
    public void theDaysRedPacketActivityOpensOnADaysFirstVisit() throws Exception {
        PreferenceStore.getInstance().putInt("red_packet", 0).putString("INSTALL_ID", "i1001").commit();
        synchronized (server.state) {
            server.state.getJSONObject("account").getJSONArray("users").getJSONObject(0).put("install_id", "i1001");
            JSONObject activities = server.state.getJSONObject("wallet").getJSONObject("red_packet_activities");
            // Walks every activity key and marks each one opened, so no seeded packet competes
            // with the new one.
            for (java.util.Iterator<String> ids = activities.keys(); ids.hasNext(); ) {
                activities.getJSONObject(ids.next()).put("opened", true);
            }
            activities.put("rp9001", new JSONObject().put("user_id", 1001).put("title", "每日红包").put("content", "拆开看看")
                    .put("opened", false));
        }
        final TeachersMainFragment tab = openTab("八年级");
        // The offer starts only after a server answer, so the test first waits for any queued
        // intent and then takes it.
        waitFor(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(GetRedPacketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rp9001", ((RedPacketPojo) next.getSerializableExtra("red_packet_activity")).id);
        // Once the packet has been offered, today's day number is stored, so the same day does not
        // offer it again.
        assertEquals(RedPacketDate.currentDay(), PreferenceStore.getInstance().getInt("red_packet", 0));
    }

    @Test
    public void theDaysRedPacketAndItsCouponsAreTheRegisteredUsersOwn() throws Exception {
        openTab("八年级"); // the app's first start gives the install its id
        // Registration leaves the app logged in under a new random number, so rp9002 below is
        // keyed to that new user's id.
        TestSupport.register();
        JSONObject activities = server.state.getJSONObject("wallet").getJSONObject("red_packet_activities");
        synchronized (server.state) {
            activities.put("rp9002", new JSONObject().put("user_id", UserInfo.getInstance().getUserId()).put("title", "每日红包")
                    .put("content", "拆开看看").put("opened", false).put("coupons", new JSONArray()
                            .put(new JSONObject().put("title", "辅导红包").put("amount", 600).put("days", 7))));
        }
        // Reset after registering so that the second openTab treats today as unseen and offers
        // rp9002.
        PreferenceStore.getInstance().putInt("red_packet", 0).commit();
        TeachersMainFragment tab = openTab("八年级");
        waitFor(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        Intent offer = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("rp9002", ((RedPacketPojo) offer.getSerializableExtra("red_packet_activity")).id);
        GetRedPacketActivity packet = Robolectric.buildActivity(GetRedPacketActivity.class, offer).setup().get();
        // The first tap opens the packet and fills its coupon list. The second tap, made once that
        // list has an adapter, starts the coupon screen.
        packet.findViewById(R.id.open_red_packet_area).performClick();
        waitFor(() -> ((ListView) packet.findViewById(R.id.red_packets_list)).getAdapter() != null);
        packet.findViewById(R.id.open_red_packet_area).performClick();
        BonusActivity bonuses = Robolectric.buildActivity(BonusActivity.class, shadowOf(packet).getNextStartedActivity()).setup().get();
        waitFor(() -> BonusActivity.getAdapter(bonuses) != null);
        // Only the 600 coupon from rp9002 is listed, so the new user sees no coupons seeded for
        // other users.
        assertEquals(1, BonusActivity.getAdapter(bonuses).getCount());
        assertEquals(600, BonusActivity.getAdapter(bonuses).getItem(0).amount);
        assertFalse(activities.getJSONObject("rp1001").getBoolean("opened")); // user 1002's is still theirs to open
    }

    /**
     * Position 3 is the second teacher in the 高一 list. Tapping its banner and accepting the dialog
     * starts a whiteboard session whose connect info names that teacher, id 506.
     */
    @Test
    public void aTeacherOnlyTheTabListsTakesTheSessionAskedOfThem() throws Exception {
        TeachersMainFragment tab = openTab("高一");
        assertEquals(Arrays.asList("赵老师", "陈老师"), names(tab));
        TeachersMainFragment.getTeacherAdapter(tab).getView(3, null, TeachersMainFragment.getListView(tab))
                .findViewById(R.id.btn_teacher_banner).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        WhiteBoardConnectInfo session = shadowOf(tab.getActivity()).getNextStartedActivity().getParcelableExtra("connectInfo");
        assertEquals(506, session.teacherInfo.id);
        assertEquals("陈老师", session.getTeacher().name);
    }

    /**
     * Logs in as 1001, sets the server balance to balance and the coupon list to one unused coupon
     * worth couponMoney, then opens the ask screen with isFree 0. It returns once the loading view
     * is gone. Amounts are in hundredths of a 元: 250 shows as 2.50元.
     */
    private SeekTeacherActivity askTeacher(int balance, int couponMoney) throws Exception {
        LeshangxueApplication.getInstance().login("13800000001", "123456", "aishangxue");
        synchronized (server.state) {
            JSONObject balances = server.state.getJSONObject("pay").getJSONObject("balances");
            // The wallet's balance is the opening one plus top-ups less spending: set it to balance.
            balances.put("1001", balances.optInt("1001") + balance - WalletEndpoints.balance(server, "1001"));
            // Replaces any earlier coupons, so couponMoney is the only discount the screen can
            // apply.
            server.state.getJSONObject("wallet").put("coupons", new JSONArray().put(new JSONObject().put("id", 3901)
                    .put("user_id", 1001).put("title", "辅导代金券").put("amount", couponMoney).put("expire_time", 4102444800L)
                    .put("used", false)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekTeacherActivity.class).putExtra("isFree", 0);
        ActivityController<SeekTeacherActivity> controller = Robolectric.buildActivity(SeekTeacherActivity.class, intent).setup();
        controllers.add(controller);
        final SeekTeacherActivity seek = controller.get();
        // Plain TestSupport.waitFor is used here, with no clock steps.
        TestSupport.waitFor(() -> seek.findViewById(R.id.loading).getVisibility() == View.GONE);
        return seek;
    }

    /**
     * Reads the send button, whose label carries the price after the coupon.
     */
    private static String button(SeekTeacherActivity seek) {
        return ((Button) seek.findViewById(R.id.send_question)).getText().toString();
    }

    @Test
    public void askATeacherPriceComesFromTheBalanceAndCoupon() throws Exception {
        SeekTeacherActivity seek = askTeacher(250, 200);
        // 5元 less the 2元 coupon: 3元, more than the 2.5元 balance.
        assertEquals("求助(3.0元)", button(seek));
        assertEquals("2.50元", ((TextView) seek.findViewById(R.id.pay_content)).getText().toString());
        assertEquals(View.VISIBLE, seek.findViewById(R.id.balance).getVisibility());
        // Here the 3.0 price is above the 2.50 balance, the balance row is visible and the send
        // button is selected.
        assertTrue(seek.findViewById(R.id.send_question).isSelected());

        CheckBox coupon = (CheckBox) seek.findViewById(R.id.coupon_choose);
        // Unchecking the coupon removes the 2元 discount, and the full 5.0 price comes back.
        coupon.performClick();
        assertFalse(coupon.isChecked());
        assertEquals("求助(5.0元)", button(seek));
    }

    @Test
    public void aCouponWorthMoreThanThePriceMakesItFree() throws Exception {
        // A 7元 coupon against the 5元 price brings the price to 0.0, not below it, and the balance
        // row is hidden.
        SeekTeacherActivity seek = askTeacher(250, 700);
        assertEquals("求助(0.0元)", button(seek));
        assertEquals(View.GONE, seek.findViewById(R.id.balance).getVisibility());
    }

    @Test
    public void askingATeacherShowsTheGuideOnceAndChargesTheBalanceLessTheCoupon() throws Exception {
        // Storing the flag as false makes the ask screen start the guide. Confirming it finishes
        // the guide and stores true.
        PreferenceStore.getInstance().putBoolean("IS_SHOW_SEEK_HELP_GUIDE", false).commit();
        final SeekTeacherActivity seek = askTeacher(600, 200);
        Intent guide = shadowOf(seek).getNextStartedActivity();
        assertEquals(SeekTeacherGuideActivity.class.getName(), guide.getComponent().getClassName());
        SeekTeacherGuideActivity shown = Robolectric.buildActivity(SeekTeacherGuideActivity.class, guide).setup().get();
        shown.findViewById(R.id.guide_confirm).performClick();
        assertTrue(shown.isFinishing());
        assertTrue(PreferenceStore.getInstance().getBoolean("IS_SHOW_SEEK_HELP_GUIDE", false));

        seek.findViewById(R.id.send_question).performClick();
        TestSupport.waitFor(seek::isFinishing);
        assertEquals("已向老师求助，请等待老师回答", ShadowToast.getTextOfLatestToast());
        JSONObject teachers = server.state.getJSONObject("teachers");
        // 600 less the 300 charge (the 500 price less the 200 coupon) leaves 300. The coupon is
        // marked used, and the newest seek request records the same 300.
        assertEquals(300, WalletEndpoints.balance(server, "1001"));
        assertTrue(server.state.getJSONObject("wallet").getJSONArray("coupons").getJSONObject(0).getBoolean("used"));
        JSONArray requests = teachers.getJSONArray("seek_requests");
        assertEquals(300, requests.getJSONObject(requests.length() - 1).getInt("charge"));
    }

    /**
     * Adds one record for student 1001 with a 125-second duration. The finally removes it even
     * when an assertion fails first.
     */
    @Test
    public void myTutoringFromTheTabListsTheUsersSessions() throws Exception {
        LeshangxueApplication.getInstance().login("13800000001", "123456", "aishangxue");
        JSONArray records = server.state.getJSONObject("whiteboard").getJSONArray("records");
        synchronized (server.state) {
            records.put(new JSONObject().put("tutor_record_id", 9001).put("start_time", 1465000000L).put("duration", 125)
                    .put("has_student_comment", 0).put("image_url", "").put("grade", "初二").put("subject", "数学")
                    .put("teacher_comment", "步骤清楚").put("user_id", 501).put("user_name", "王老师").put("photo_url", "")
                    .put("show_playback", 1).put("student_id", 1001).put("messages", new JSONArray()));
        }
        try {
            TeachersMainFragment tab = openTab("八年级");
            tab.getView().findViewById(R.id.training_button).performClick();
            Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
            ActivityController<MyTraingActivity> controller = Robolectric.buildActivity(MyTraingActivity.class, intent).setup();
            controllers.add(controller);
            final MyTraingActivity mine = controller.get();
            waitFor(() -> mine.trainingAdapter != null);
            View row = mine.trainingAdapter.getView(0, null, mine.trainingList);
            assertEquals("王老师", ((TextView) row.findViewById(R.id.training_teacher)).getText().toString());
            // 125 s is 2 × 60 + 5, hence the 2分5秒 ending.
            assertTrue(((TextView) row.findViewById(R.id.training_time)).getText().toString().endsWith("2分5秒"));
            assertEquals(View.GONE, mine.emptyLayout.getVisibility());
            row.findViewById(R.id.training_playback).performClick();
            // The playback button passes the record's tutor_record_id on to the screen it starts.
            assertEquals(9001, shadowOf(mine).getNextStartedActivity().getIntExtra("tutor_record_id", 0));
        } finally {
            synchronized (server.state) {
                records.remove(records.length() - 1);
            }
        }
    }

    @Test
    public void tappingTheShownTabAgainAsksTheServerAgain() throws Exception {
        // Removes list entry 2, then taps tab widget child 1, the tab already shown. A new adapter
        // holding the remaining two teachers shows the tab asked the server again, and the refresh
        // view must end in RESET.
        final TeachersMainFragment tab = openTab("八年级");
        final TeachersSectionAdapter first = TeachersMainFragment.getTeacherAdapter(tab);
        synchronized (server.state) {
            server.state.getJSONObject("teachers").getJSONArray("list").remove(2); // 张老师
        }
        MainActivity.getTabHost((MainActivity) tab.getActivity()).getTabWidget().getChildTabViewAt(1).performClick();
        waitFor(() -> TeachersMainFragment.getTeacherAdapter(tab) != first);
        assertEquals(Arrays.asList("王老师", "李老师"), names(tab));
        assertEquals(PullToRefreshBase.State.RESET, TeachersMainFragment.getRefreshListView(tab).getState());
    }

    @Test
    public void theClassDialogOnTheNinthGradeTabPreselectsThatGrade() throws Exception {
        // The tab's grade reads 九年级 while the spinner item reads 初三, so this checks the dialog
        // maps one wording to the other.
        TeachersMainFragment tab = openTab("九年级");
        ListView list = TeachersMainFragment.getListView(tab);
        TeachersMainFragment.getTeacherAdapter(tab).getView(2, null, list).findViewById(R.id.btn_teacher_banner).performClick();
        Spinner grade = (Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.class_selection_grade);
        assertEquals("初三", grade.getSelectedItem());
    }

    @Test
    public void aRecycledCardKeepsNothingOfItsLastTeacherAndAnUnknownStatusIsOffline() throws Exception {
        // Writes an 8×8 JPEG to a temp file and points the first card's photo URL at it. The
        // second card's brief, price and subject are blanked. Entry 3 gets wb_status 0, and a
        // record links student 1001's session to teacher 504.
        File photo = File.createTempFile("avatar", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        synchronized (server.state) {
            JSONArray list = server.state.getJSONObject("teachers").getJSONArray("list");
            list.getJSONObject(2).put("user_photo_url", "file://" + photo.getPath()); // 张老师, the first card
            list.getJSONObject(0).put("brief", "").put("price", "").put("subject", ""); // 王老师, the second
            list.getJSONObject(3).put("wb_status", 0); // 赵老师, of the user's last session
            server.state.getJSONObject("whiteboard").getJSONArray("records").put(new JSONObject().put("tutor_record_id", 9002)
                    .put("duration", 60).put("user_id", 504).put("student_id", 1001));
        }
        TeachersMainFragment tab = openTab("八年级");
        ListView list = TeachersMainFragment.getListView(tab);
        TeachersSectionAdapter rows = TeachersMainFragment.getTeacherAdapter(tab);
        // Row 0 is the header for the last session's teacher, and with status 0 it must read 离线
        // and be disabled.
        Button header = (Button) rows.getView(0, null, list).findViewById(R.id.btn_teacher_whiteboard_header_teacher_intro_action);
        assertFalse(header.isEnabled());
        assertEquals("离线", header.getText().toString());

        View card = rows.getView(2, null, list);
        ImageView avatar = (ImageView) card.findViewById(R.id.ci_teacher_avatar);
        // First waits for the real photo to replace the default avatar, then binds the next
        // teacher into the same card view. The avatar must go back to the default, and each text
        // field the next teacher leaves blank must be empty rather than showing the previous
        // teacher's values.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_avatar);
        rows.getView(3, card, list);
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.default_avatar);
        for (int id : new int[]{R.id.tv_teacher_banner_tag, R.id.tv_teacher_banner_subject, R.id.tv_teacher_grade, R.id.tv_teacher_comments}) {
            assertEquals("", ((TextView) card.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void aPriceTheServerWontGiveOffersARetry() throws Exception {
        // Signed out, the server answers status 1 with no data.
        ActivityController<SeekTeacherActivity> controller = Robolectric.buildActivity(SeekTeacherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeekTeacherActivity.class).putExtra("isFree", 0)).setup();
        controllers.add(controller);
        final SeekTeacherActivity seek = controller.get();
        TestSupport.waitFor(() -> seek.findViewById(R.id.loading).getVisibility() == View.GONE);
        // With no price loaded, the link view is the one shown for asking again.
        assertEquals(View.VISIBLE, seek.findViewById(R.id.link).getVisibility());
    }
}
