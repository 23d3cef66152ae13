/*
 * Runs the mall screens against the stub server from TestSupport.server(), with a shadow WebView
 * that records every URL loaded, so each browser's first page can be checked. Pages are fetched
 * over HTTP with the WebView's cookies to read what a user would see. The JavaScript bridges
 * registered on each WebView are called directly, as page script would call them. Balances and
 * orders are read and changed in server.state, which the server then acts on. Every activity
 * started through start() is torn down after the test, and the static activity stacks are cleared
 * before it.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.LotteryDynamicActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import unnamed.LotteryItem;
import unnamed.WebViewJsInterface;

/** The mall and its pages' JavaScript bridges, exchanging goods for study coins, the lottery list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MallTest.RecordingWebView.class)
public class MallTest {

    /**
     * Holds every controller started through start(), in start order; destroyAll tears them down,
     * and one test removes the first by index after destroying it itself.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    /**
     * Set in setUp for each test; tests read and change its state JSON and expect the server's
     * answers to follow those changes.
     */
    private StubServer server;

    /** Xiaoming starts each test with his seeded 120 coins; no browser page is open. */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // User 1001 starts each test with 120 coins, so buying the 80-coin good leaves 40.
        setCoins(1001, 120);
        // Both stacks are static and would otherwise carry pages over from an earlier test, so a
        // new mall might not start as the root page the tests expect.
        if (MallActivity.mallActivityStack != null) MallActivity.mallActivityStack.clear();
        if (BaseBrowserActivity.activityStack != null) BaseBrowserActivity.activityStack.clear();
    }

    @After
    public void destroyAll() {
        for (ActivityController<?> controller : controllers) {
            // Pause, stop, destroy follows lifecycle order; a controller a test already destroyed
            // must be taken out of the list first.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Several tests pass a null intent here when the screen needs no extras.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private Intent next(Activity activity, Class<?> expected) throws Exception {
        // A start can come after background work, so it waits with peek, which leaves the intent
        // in place, and only then takes it with get, which removes it.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the target class is checked here; callers read the extras from the returned intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void logIn(String phone) {
        // Only the phone changes between tests and picks the user; the other two arguments are the
        // same every time.
        LeshangxueApplication.getInstance().login(phone, "123456", "aishangxue");
    }

    /** The page the WebView was sent to, fetched with the cookies the app gave it. */
    private static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Sending the CookieManager's cookies for the URL gives the request the same session as
        // the WebView, which is why the index page greets the logged-in user.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) connection.setRequestProperty("Cookie", cookies);
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is read byte by byte until read returns -1 and decoded once as UTF-8, so
        // multibyte characters are never split.
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        return out.toString("UTF-8");
    }

    /** What the index page's 兑换 button of the good passes to mall.showDetail. */
    private static String detailOf(String indexPage, String title) {
        // The lazy .*? stops at the first data-detail after the good's list item; the title must
        // be followed by a space, as the page writes it.
        Matcher m = Pattern.compile("<li>" + title + " .*?data-detail='([^']*)'").matcher(indexPage);
        assertTrue(m.find());
        // &amp; is undone last so that escaped text reading &#39; is not turned into a quote; the
        // result is what the page's script would pass.
        return m.group(1).replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Keeps every URL a WebView is sent to, javascript: calls included, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Each WebView has its own shadow, so this list holds only the URLs of one browser.
         */
        final List<String> loaded = new ArrayList<String>();

        @Override
        @Implementation
        protected void loadUrl(String url) {
            // Delegating to super keeps ShadowWebView's own last-URL tracking, which the obtezo
            // test reads through getLastLoadedUrl.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    /** The first page the browser's WebView loaded. */
    private static String firstPage(BaseBrowserActivity browser) {
        // Shadow.extract yields a RecordingWebView because the class-level @Config installs it for
        // WebView; get(0) throws if the page loaded nothing.
        return ((RecordingWebView) Shadow.extract(browser.webView)).loaded.get(0);
    }

    private static Object bridge(BaseBrowserActivity browser, String name) {
        // Returns the object registered through addJavascriptInterface under that name; callers
        // cast it to the bridge type they expect.
        return shadowOf(browser.webView).getJavascriptInterface(name);
    }

    private JSONObject account(int userId) throws Exception {
        // Searches the server's users in order for the first with a matching user_id.
        JSONArray users = server.state.getJSONObject("account").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("user_id") == userId) return users.getJSONObject(i);
        }
        // An unknown id fails the test at once instead of returning null.
        throw new AssertionError(userId);
    }

    private void setCoins(int userId, int coins) throws Exception {
        // The balance is changed while holding the lock on server.state.
        synchronized (server.state) {
            account(userId).put("account_balance", coins);
        }
    }

    /** Opens the exchange form from the index page's 兑换 on the good, as the page calls the bridge. */
    private ConvertGoodsActivity openForm(String title) throws Exception {
        MallActivity mall = start(MallActivity.class, null);
        // The detail is taken from the live index page instead of being written by hand, so the
        // form opens with what the server publishes.
        String detail = detailOf(page(ObtezoUtils.BASE_URL + "/get_mall_index/"), title);
        ((MallActivity.MallJsBridge) bridge(mall, "mall")).showDetail(detail);
        // Robolectric records started intents without launching them, so the form is built from
        // the intent the mall asked for.
        return start(ConvertGoodsActivity.class, next(mall, ConvertGoodsActivity.class));
    }

    /** 我的 → 商城 opens the mall on the server's index page, whose links reach the task page. */
    @Test
    public void mallFromMyTabLoadsServerIndex() throws Exception {
        logIn("13800000001");
        MainActivity tab = start(MainActivity.class, new Intent().putExtra("TARGET_TAB", "我的"));
        tab.findViewById(R.id.my_personality_fragment_mall_layout).performClick();
        // The mall is built from the intent the My tab actually started, so its extras decide
        // which page it loads.
        MallActivity mall = start(MallActivity.class, next(tab, MallActivity.class));
        String index = ObtezoUtils.BASE_URL + "/get_mall_index/";
        assertEquals(index, firstPage(mall));
        String html = page(index);
        // The greeting carries the user's name, which shows the login session reached the cookie
        // store that page() reads.
        assertTrue(html.contains("小明，你有 <b id=\"balance\">"));
        assertTrue(html.contains("阿凡题定制笔记本 80 学币") && html.contains("mall.showDetail("));

        ((MallActivity.MallJsBridge) bridge(mall, "mall")).goToUserTask();
        // goToUserTask starts a task screen; its first loaded URL is fetched to check the task
        // list.
        UserTaskActivity tasks = start(UserTaskActivity.class, next(mall, UserTaskActivity.class));
        String taskUrl = firstPage(tasks);
        assertTrue(page(taskUrl).contains("在广场回答一个问题 +10 学币"));
    }

    /** The index page's 兑换 on a good: the form, then the order on the server and the coins taken. */
    @Test
    public void exchangeTakesCoinsAndShowsOnRecordPage() throws Exception {
        logIn("13800000001");
        ConvertGoodsActivity form = openForm("阿凡题定制笔记本");
        // The form shows the good's price and prefills both contact numbers from the logged-in
        // account, leaving name and address for the user.
        assertEquals("80", ((TextView) form.findViewById(R.id.virtual_money)).getText().toString());
        assertEquals("13800000001", ConvertGoodsActivity.getPhoneET(form).getText().toString());
        assertEquals("10001", ConvertGoodsActivity.getQQET(form).getText().toString());
        ConvertGoodsActivity.getNameET(form).setText("小明");
        ConvertGoodsActivity.getAdressET(form).setText("北京市海淀区1号");
        form.findViewById(R.id.activity_convert_goods_submit).performClick();
        // The progress dialog stays the latest dialog while the request runs, and its message
        // becomes the server's answer, which the test polls for.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> "申请成功，等待审核，学币-80".equals(shadowOf(dialog).getMessage().toString()));

        // Success opens another mall page for the order record and finishes the form.
        Intent toRecord = next(form, MallActivity.class);
        assertTrue(form.isFinishing());
        JSONArray orders = server.state.getJSONObject("mall").getJSONArray("orders");
        // The new order is the last one in the list.
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals("1001", order.getString("user_id"));
        assertEquals("北京市海淀区1号", order.getString("address"));
        // 120 from setUp minus the price of 80 leaves 40.
        assertEquals(40, account(1001).getInt("account_balance"));
        String record = toRecord.getStringExtra("TARGET_URL");
        assertTrue(page(record).contains("<li class=\"order\">阿凡题定制笔记本 -80 学币 审核中</li>"));
    }

    /** Name and, for a good sent by post, the address are required; nothing reaches the server. */
    @Test
    public void emptyRequiredFieldsAreRefused() throws Exception {
        logIn("13800000001");
        ConvertGoodsActivity form = openForm("阿凡题定制笔记本");
        // The count is taken before submitting, so an unchanged count afterwards means no order
        // reached the server.
        int orders = server.state.getJSONObject("mall").getJSONArray("orders").length();
        form.findViewById(R.id.activity_convert_goods_submit).performClick();
        // The one toast names both missing fields.
        assertEquals("请将以下信息补充完整： 姓名  收货地址 ", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.state.getJSONObject("mall").getJSONArray("orders").length());
        // After this local refusal the button stays enabled, unlike after a server refusal.
        assertTrue(form.findViewById(R.id.activity_convert_goods_submit).isEnabled());
    }

    /** The server refuses an order once the coins are spent elsewhere: failure shown, the button usable again. */
    @Test
    public void refusedOrderShowsFailureAndResetsButton() throws Exception {
        logIn("13800000001");
        ConvertGoodsActivity form = openForm("10元话费充值");
        // This good is not sent by post, so the address row is hidden and only a name is needed.
        assertEquals(View.GONE, form.findViewById(R.id.activity_convert_goods_addressLL).getVisibility());
        ConvertGoodsActivity.getNameET(form).setText("小明");
        // The balance drops only after the form is open, so the form appears and the refusal has
        // to come from the server.
        setCoins(1001, 30);
        int orders = server.state.getJSONObject("mall").getJSONArray("orders").length();
        form.findViewById(R.id.activity_convert_goods_submit).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> "申请失败！请稍后重试".equals(shadowOf(dialog).getMessage().toString()));
        Button submit = ConvertGoodsActivity.getSubmitButton(form);
        // Right after the failure the button is still disabled; it comes back later, so the test
        // asserts disabled first and then waits.
        assertFalse(submit.isEnabled());
        TestSupport.waitFor(submit::isEnabled);
        assertEquals("申请兑换", submit.getText().toString());
        assertEquals(orders, server.state.getJSONObject("mall").getJSONArray("orders").length());
        // A refused order leaves the lowered balance untouched.
        assertEquals(30, account(1001).getInt("account_balance"));
        assertFalse(form.isFinishing());
    }

    /** A user whose coins don't reach the price gets no form from the page's 兑换. */
    @Test
    public void tooFewCoinsOpensNoForm() throws Exception {
        // Relies on the second user's balance on the server being below this good's price; setUp
        // changes only user 1001.
        logIn("13800000002");
        MallActivity mall = start(MallActivity.class, null);
        String detail = detailOf(page(ObtezoUtils.BASE_URL + "/get_mall_index/"), "10元话费充值");
        ((MallActivity.MallJsBridge) bridge(mall, "mall")).showDetail(detail);
        // Runs the pending main-thread tasks so that any start the bridge posted would be recorded
        // before the test checks that none was.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(mall).getNextStartedActivity());
    }

    /** The browser's obtezo bridge: getUserData answers the page with the logged-in user; posts and teachers open. */
    @Test
    public void obtezoBridgeAnswersUserAndOpensScreens() throws Exception {
        logIn("13800000001");
        String url = ObtezoUtils.BASE_URL + "/get_user_task/";
        BrowserNewActivity browser = start(BrowserNewActivity.class, new Intent().putExtra("TARGET_URL", url));
        assertEquals(url, firstPage(browser));
        WebViewJsInterface obtezo = (WebViewJsInterface) bridge(browser, "obtezo");
        // The argument is a JSON array whose second element names the page's callback; the answer
        // comes back as a javascript: URL that calls it.
        obtezo.getUserData("[{}, \"showUser\"]");
        String call = shadowOf(browser.webView).getLastLoadedUrl();
        assertTrue(call.startsWith("javascript:showUser("));
        // The callback's argument is a JSON string literal, so JSONTokener yields the inner text,
        // which is then parsed again as an object.
        String data = (String) new JSONTokener(call.substring("javascript:showUser(".length(), call.length() - 1)).nextValue();
        JSONObject user = new JSONObject(data);
        assertEquals("login", user.getString("login_state"));
        assertEquals(1001, user.getInt("user_id"));
        assertEquals("小明", user.getString("user_name"));
        assertEquals("13800000001", user.getString("tel"));

        obtezo.openPost("101");
        // The id passed as a string arrives on the discussion screen as a long extra.
        assertEquals(101L, next(browser, QuestionDiscusBoardActivity.class).getLongExtra("POST_ID", 0));
        obtezo.gotoTeacherDetail(1002);
        assertEquals(1002, next(browser, TeacherInfoActivity.class).getIntExtra("user_id", 0));
    }

    /**
     * The page's getPost of a post the server doesn't have says so; a page that closes itself while a
     * post loads takes 加载中.. with it and leaves the pages' stack, so the next mall is the root again.
     */
    @Test
    public void pageClosingItselfWhileAPostLoads() throws Exception {
        MallActivity mall = start(MallActivity.class, null);
        WebViewJsInterface obtezo = (WebViewJsInterface) bridge(mall, "obtezo");
        // The server has no post 999, so the bridge ends in the failure toast.
        obtezo.getPost(999L);
        TestSupport.waitFor(() -> "拉取数据出现问题咯".equals(ShadowToast.getTextOfLatestToast()));
        obtezo.getPost(101L);
        // The loading dialog of the second request is captured before the page closes itself.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // finishActivity only asks the activity to finish; destroying the controller after it runs
        // the teardown that has to dismiss the dialog.
        obtezo.finishActivity();
        // The controller is taken out of the list so destroyAll does not tear it down a second
        // time.
        controllers.remove(0).pause().stop().destroy();
        assertFalse(loading.isShowing());
        MallActivity again = start(MallActivity.class, null);
        // The right action-bar text appears only on the root mall, which shows the closed page
        // left the static stack.
        assertEquals("我的物品", ((TextView) again.findViewById(R.id.actionbar_right_text)).getText().toString());
    }

    /** The page's looping music stops while the mall is away and plays on when it is back; a finished clip stays finished. */
    @Test
    public void pageMusicPausesAwayAndGoesOnWhenBack() throws Exception {
        String clip = "/sdcard/AfantiAudio/clip";
        // Registers the clip path with ShadowMediaPlayer as 1000 ms long with no preparation
        // delay, so players can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Players are kept in creation order: index 0 is the looping play and index 1 the single
        // play.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        WebViewJsInterface obtezo = (WebViewJsInterface) bridge(start(MallActivity.class, null), "obtezo");
        // The mall is the only controller started in this test, so it is at index 0.
        ActivityController<?> mall = controllers.get(0);
        // 1 starts the looping play in this test and 0 below starts a single play.
        obtezo.playMp3(clip, 1);
        mall.pause();
        assertFalse(players.get(0).isPlaying());
        mall.resume();
        assertTrue(players.get(0).isPlaying());
        obtezo.playMp3(clip, 0);
        // Two virtual seconds pass the 1000 ms clip, so the single play has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        mall.pause().resume();
        // Resuming does not restart a clip that already completed.
        assertFalse(players.get(1).isPlaying());
    }

    /** The root mall's 我的物品 opens the record page; after the page's doLogout it asks to log in first. */
    @Test
    public void myGoodsNeedsLogin() throws Exception {
        logIn("13800000001");
        MallActivity mall = start(MallActivity.class, null);
        TextView right = (TextView) mall.findViewById(R.id.actionbar_right_text);
        assertEquals("我的物品", right.getText().toString());
        right.performClick();
        Intent record = next(mall, MallActivity.class);
        // The record page is opened as another mall whose TARGET_URL extra is the record URL.
        assertEquals(ObtezoUtils.BASE_URL + "/get_mall_record/", record.getStringExtra("TARGET_URL"));

        ((WebViewJsInterface) bridge(mall, "obtezo")).doLogout();
        // doLogout clears the login state that the 我的物品 click checks.
        assertFalse(ObtezoUtils.isLoggedIn());
        right.performClick();
        // Logged out, the same click opens the register screen instead; next() checks only its
        // class.
        next(mall, RegisterActivity.class);
    }

    /** The lottery's TOP10: the server's latest ten winners, newest first. */
    @Test
    public void lotteryListShowsServerWinners() throws Exception {
        LotteryDynamicActivity lottery = start(LotteryDynamicActivity.class, null);
        ListView list = (ListView) lottery.findViewById(R.id.lv_lottery);
        // The adapter is set only once the winners have arrived from the server, so the test polls
        // for it.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        // With the newest first, items 0 and 9 are the two ends of the ten.
        assertEquals("小磊", ((LotteryItem) list.getAdapter().getItem(0)).getUserName());
        assertEquals("小丽", ((LotteryItem) list.getAdapter().getItem(9)).getUserName());
        // Every winner must carry a prize text; only the first is checked.
        assertFalse(((LotteryItem) list.getAdapter().getItem(0)).getPrize().isEmpty());
    }
}
