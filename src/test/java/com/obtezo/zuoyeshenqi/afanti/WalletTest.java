/*
 * Runs the wallet screens under Robolectric against StubServer. They cover balance and membership
 * display, top-ups paid through PayTask, whose static answer field sets the payment result, paged
 * charge and spending lists, coupons, red packets, packages and tutoring bills. Each test picks
 * its account by setting UserInfo.userID and reads or edits server.state. Some tests also post to
 * the server over HTTP to play a payment notice. Activities built through open are kept in
 * controllers and destroyed in tearDown, which also puts PayTask.answer back and signs out.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusExpireActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeListActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ConsumeHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.HowToBuyPrepaidCardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WPayChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Bonus;
import com.obtezo.zuoyeshenqi.afanti.pojo.RedPacketPojo;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.BonusAdapter;
import unnamed.ChargeListRefreshListener;
import unnamed.ConsumeHistoryRefreshListener;

/**
 * The wallet against the server stand-in's orders, spending, coupons and red packets. Each test
 * has its own user: 1001 the seeded wallet, 1002 a red packet, 2001 a new account, 2002 bills,
 * 2004 a bill paid after a top-up.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    /**
     * Captures PayTask.answer when the test instance is built, before any test changes it. With
     * that default answer, payment fails.
     */
    private final String cancelled = PayTask.answer;

    /**
     * Marks the app as logged in to an account; tests then choose the account only by setting
     * userID.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        // Puts back the default answer, so a success answer set by one test never carries into the
        // next.
        PayTask.answer = cancelled;
        UserInfo.getInstance().userID = "";
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
    }

    /**
     * Builds the activity through setup, which runs it to resumed, and keeps its controller for
     * tearDown. Several tests pass a null intent for screens that need no extras.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next queued intent and checks that it targets type. If nothing was queued the
     * intent is null and getComponent throws, so call it only after the click that starts the
     * screen.
     */
    private Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Each call builds a fresh wallet screen and waits until its balance text equals balance. This
     * is also how tests re-read the balance after the server changes.
     */
    private MyNewWalletActivity wallet(final String balance) throws Exception {
        final MyNewWalletActivity wallet = open(MyNewWalletActivity.class, null);
        TestSupport.waitFor(() -> balance.equals(text(wallet, R.id.balanceText)));
        return wallet;
    }

    @Test
    public void walletShowsWhatTheServerComputed() throws Exception {
        UserInfo.getInstance().userID = "1001";
        // 200.00 opening, less 88.00 of seeded spending; two coupons still good, one expired.
        MyNewWalletActivity wallet = wallet("112.00");
        assertEquals("112.00", UserInfo.getInstance().getCashBalance());
        assertEquals("2个可用", text(wallet, R.id.available_coupon_detail));
        // The deadline text keeps its leading bar.
        assertEquals("|2027-06-30", text(wallet, R.id.member_deadline));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.member_page).getVisibility());
        assertEquals("你的辅导套餐还剩72分钟", text(wallet, R.id.package_info_text));
        assertEquals("", text(wallet, R.id.pending_payment));
    }

    @Test
    public void topUpUnpaidThenPaidShowsTheRecordAndTheNewBalance() throws Exception {
        UserInfo.getInstance().userID = "2001";
        MyNewWalletActivity wallet = wallet("0.00");
        assertEquals("|您不是会员哦！", text(wallet, R.id.member_deadline));
        wallet.findViewById(R.id.wallet_row_charge).performClick();
        ChargeActivity charge = open(ChargeActivity.class, started(wallet, ChargeActivity.class));
        charge.findViewById(R.id.charge_prepaid_card_help).performClick();
        Intent help = started(charge, HowToBuyPrepaidCardActivity.class);
        WebView page = (WebView) open(HowToBuyPrepaidCardActivity.class, help).findViewById(R.id.prepaidcard_webview);
        assertEquals(help.getStringExtra("TARGET_URL"), shadowOf(page).getLastLoadedUrl());
        GridView amounts = (GridView) charge.findViewById(R.id.charge_table_balance);
        // Clicks child 1 of the balance table. The total_fee 3000 found later shows this is the
        // 30.00 amount.
        amounts.performItemClick(amounts.getChildAt(1), 1, 1);

        // The Alipay stand-in answers cancelled: the order is gone and nothing is paid.
        charge.findViewById(R.id.charge_pay).performClick();
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> orderOf("2001") == null);

        // With this answer the pay flow succeeds and starts ChargeSuccessfulActivity.
        PayTask.answer = "resultStatus={9000};memo={};result={success=\"true\"}";
        charge.findViewById(R.id.charge_pay).performClick();
        TestSupport.waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
        started(charge, ChargeSuccessfulActivity.class);
        JSONObject order = orderOf("2001");
        assertEquals(3000, order.getInt("total_fee"));
        // Paid in the app but with no notice yet, the order still counts as pending and the
        // balance stays 0.00.
        assertEquals("1个待支付", text(wallet("0.00"), R.id.pending_payment));
        // Alipay's notice to the server that the order is paid.
        assertEquals(0, new JSONArray(post("/pay_interface/notify/", "order_no=" + order.getString("order_no")))
                .getJSONObject(0).getInt("status"));

        // After the notice the record list holds the one top-up, and the balance becomes 3000
        // hundredths, 30.00.
        final ChargeListActivity records = open(ChargeListActivity.class, null);
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                records.findViewById(R.id.list_view)).getRefreshableView();
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("30.00", UserInfo.getInstance().getCashBalance());
        assertEquals("", text(wallet("30.00"), R.id.pending_payment));
    }

    /** A page the server fails, a tap on the retry area, then a pull-down once the record is gone. */
    @Test
    public void chargeRecordsRetriedAfterAFailedPageAreNotDoubledAndEmptyShowsItsText() throws Exception {
        // Account 2005 is used only here; its single paid 10.00 top-up is added directly as order
        // p2005.
        UserInfo.getInstance().userID = "2005";
        JSONObject wallet = server.state.getJSONObject("wallet");
        JSONObject orders = server.state.getJSONObject("pay").getJSONObject("orders");
        orders.put("p2005", new JSONObject().put("order_no", "AFT2005").put("total_fee", 1000).put("user_id", "2005")
                .put("channel", "alipay").put("title", "账户充值").put("type", 1).put("paid", true).put("create_time", 1765000000L));
        ChargeListActivity records = open(ChargeListActivity.class, null);
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                records.findViewById(R.id.list_view)).getRefreshableView();
        final View empty = records.findViewById(R.id.empty_layout);
        TestSupport.waitFor(() -> rows(list) == 1);
        // Removing page_size makes the server fail the next page, so pulling up shows the empty
        // layout. The finally puts the value back even if the wait times out.
        Object pageSize = wallet.remove("page_size");
        try {
            new ChargeListRefreshListener(records).onPullUpToRefresh(null);
            TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            wallet.put("page_size", pageSize);
        }
        // Tapping the empty layout reloads the list, which must then hold one row, not the row
        // twice.
        empty.performClick();
        TestSupport.waitFor(() -> empty.getVisibility() == View.GONE);
        assertEquals(1, rows(list));
        orders.remove("p2005");
        // With the order gone, a pull-down reloads from the start and shows the empty layout with
        // its text.
        new ChargeListRefreshListener(records).onPullDownToRefresh(null);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_text).getVisibility());
    }

    /**
     * Returns the first order, in key order, whose user_id text equals user, or null if there is
     * none. Tests use null to see that an unpaid order was deleted. optString turns a numeric
     * user_id into its digits, so the string "2001" matches either form.
     */
    private JSONObject orderOf(String user) throws Exception {
        JSONObject orders = server.state.getJSONObject("pay").getJSONObject("orders");
        for (Iterator<String> ids = orders.keys(); ids.hasNext(); ) {
            JSONObject order = orders.getJSONObject(ids.next());
            if (user.equals(order.optString("user_id"))) {
                return order;
            }
        }
        return null;
    }

    /**
     * Sends form as a POST body to the server on localhost at StubServer.PORT and returns the
     * reply as UTF-8 text. setDoOutput turns the request into a POST, and getInputStream throws an
     * IOException on an error status.
     */
    private String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void spendingRecordsComeAPageAtATime() throws Exception {
        UserInfo.getInstance().userID = "1001";
        MyNewWalletActivity wallet = wallet("112.00");
        wallet.findViewById(R.id.wallet_row_consume).performClick();
        final ConsumeHistoryActivity history = open(ConsumeHistoryActivity.class, started(wallet, ConsumeHistoryActivity.class));
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                history.findViewById(R.id.list_consume_history)).getRefreshableView();
        // The first page holds 10 rows; pulling up adds the last 3, for 13 in all.
        TestSupport.waitFor(() -> rows(list) == 10);

        new ConsumeHistoryRefreshListener(history).onPullUpToRefresh(null);
        TestSupport.waitFor(() -> rows(list) == 13);
        // Thirteen distinct ids and times that never increase show that the second page neither
        // repeats nor reorders the first.
        Set<Integer> ids = new HashSet<Integer>();
        long previous = Long.MAX_VALUE;
        for (int i = 0; i < 13; i++) {
            Expense expense = (Expense) list.getAdapter().getItem(i + list.getHeaderViewsCount());
            ids.add(expense.getId());
            assertTrue(expense.getTime() <= previous);
            previous = expense.getTime();
        }
        assertEquals(13, ids.size());

        // A pull-down starts over from the newest page.
        new ConsumeHistoryRefreshListener(history).onPullDownToRefresh(null);
        TestSupport.waitFor(() -> rows(list) == 10);
    }

    /**
     * Counts data rows only: the adapter count less header and footer views, so 12 items with one
     * header and one footer give 10. It returns -1 until an adapter is set, so a wait for a row
     * count cannot match early.
     */
    private int rows(ListView list) {
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void openingARedPacketPutsItsCouponsInTheCouponList() throws Exception {
        UserInfo.getInstance().userID = "1002";
        synchronized (server.state) {
            // Two coupons, worth 200 and 800. org.json accepts the single-quoted text.
            server.state.getJSONObject("wallet").getJSONObject("red_packet_activities").put("rp7001", new JSONObject(
                    "{'user_id':1002,'title':'每日红包','content':'','instruction':'红包已放入你的钱包，辅导时可抵扣',"
                            + "'opened':false,'coupons':[{'title':'辅导红包','amount':200,'days':7},"
                            + "{'title':'辅导红包','amount':800,'days':30}]}"));
        }
        RedPacketPojo packet = new RedPacketPojo();
        packet.id = "rp7001";
        packet.title = "每日红包";
        // This content differs from the server's instruction. After opening, the screen must show
        // the server's instruction instead.
        packet.content = "老师辅导红包，拆开看看吧";
        final GetRedPacketActivity screen = open(GetRedPacketActivity.class,
                new Intent().putExtra("red_packet_activity", packet));
        assertEquals("每日红包", text(screen, R.id.red_packet_title));
        screen.findViewById(R.id.open_red_packet_area).performClick();
        final ListView given = (ListView) screen.findViewById(R.id.red_packets_list);
        TestSupport.waitFor(() -> given.getAdapter() != null);
        assertEquals(2, given.getAdapter().getCount());
        assertEquals("红包已放入你的钱包，辅导时可抵扣", text(screen, R.id.red_packet_content));
        assertEquals("查看我的红包", text(screen, R.id.red_packet_click_text));

        screen.findViewById(R.id.open_red_packet_area).performClick();
        final BonusActivity bonuses = open(BonusActivity.class, started(screen, BonusActivity.class));
        TestSupport.waitFor(() -> BonusActivity.getAdapter(bonuses) != null);
        BonusAdapter adapter = BonusActivity.getAdapter(bonuses);
        assertEquals(2, adapter.getCount());
        // The coupon screen lists the same ids, in the same order, as the opened packet.
        for (int i = 0; i < 2; i++) {
            assertEquals(((Bonus) given.getAdapter().getItem(i)).id, adapter.getItem(i).id);
        }

        // A packet is opened once: a second time the server refuses and the screen closes.
        GetRedPacketActivity again = open(GetRedPacketActivity.class,
                new Intent().putExtra("red_packet_activity", packet));
        again.findViewById(R.id.open_red_packet_area).performClick();
        TestSupport.waitFor(again::isFinishing);
        assertEquals("红包已经领取过了", ShadowToast.getTextOfLatestToast());
    }

    /** An answer the screen can't read, or one with no data, ends the spinner: a tap asks again. */
    @Test
    public void anUnreadableRedPacketAnswerLetsATapAskAgain() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        // Answers HTML on the first request and a status-0 array with no data on the second. The
        // counter tells each wait which answer has arrived.
        server.route("GET /white_board/rp7002/red_packets/", request -> asked.incrementAndGet() == 1
                ? new StubServer.Reply(200, "text/html", "<html>")
                : StubServer.Reply.json(new JSONArray().put(StubServer.Reply.statusObject(0, ""))));
        RedPacketPojo packet = new RedPacketPojo();
        packet.id = "rp7002";
        GetRedPacketActivity screen = open(GetRedPacketActivity.class, new Intent().putExtra("red_packet_activity", packet));
        final View loading = screen.findViewById(R.id.red_packet_loading_state);
        // Each tap must reach the server and end with the spinner hidden. If the first bad answer
        // left the screen stuck, the second tap could not raise the count to 2.
        for (int i = 1; i <= 2; i++) {
            final int answers = i;
            screen.findViewById(R.id.open_red_packet_area).performClick();
            TestSupport.waitFor(() -> asked.get() == answers && loading.getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void packageBannerOpensTheBoughtPackagesAndTheirShop() throws Exception {
        UserInfo.getInstance().userID = "1001";
        MyNewWalletActivity wallet = wallet("112.00");
        wallet.findViewById(R.id.package_banner).performClick();
        Intent intent = started(wallet, RechargeCardsActivity.class);
        String shop = intent.getStringExtra("TARGET_URL");
        assertTrue(shop.endsWith("/white_board/packages/"));
        final RechargeCardsActivity packages = open(RechargeCardsActivity.class, intent);
        TestSupport.waitFor(() -> RechargeCardsActivity.getAdapter(packages) != null);
        assertEquals(2, RechargeCardsActivity.getAdapter(packages).getCount());
        assertEquals("初中英语60分钟套餐", RechargeCardsActivity.getAdapter(packages).getItem(0).title);
        assertEquals("没有更多记录了", RechargeCardsActivity.getLabel(packages));
        // The shop button opens the browser on the same URL that the banner passed to this screen.
        packages.findViewById(R.id.btn_xs_part_package).performClick();
        Intent browser = shadowOf(packages).getNextStartedActivity();
        assertEquals("com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity", browser.getComponent().getClassName());
        assertEquals(shop, browser.getStringExtra("TARGET_URL"));
        packages.findViewById(R.id.ib_back).performClick();
        assertTrue(packages.isFinishing());
    }

    @Test
    public void expiredCouponsAreListedApart() throws Exception {
        UserInfo.getInstance().userID = "1001";
        final BonusActivity bonuses = open(BonusActivity.class, null);
        TestSupport.waitFor(() -> BonusActivity.getAdapter(bonuses) != null);
        // Account 1001 has two usable coupons here; the expired one, id 3003, is listed only on
        // the expired screen.
        assertEquals(2, BonusActivity.getAdapter(bonuses).getCount());
        bonuses.findViewById(R.id.actionbar_right_text).performClick();
        final BonusExpireActivity expired = open(BonusExpireActivity.class, started(bonuses, BonusExpireActivity.class));
        TestSupport.waitFor(() -> BonusExpireActivity.getAdapter(expired) != null);
        assertEquals(1, BonusExpireActivity.getAdapter(expired).getCount());
        assertEquals(3003, BonusExpireActivity.getAdapter(expired).getItem(0).id);
    }

    @Test
    public void bxPayGridAsksForAnAmountThenPaysThroughBxPay() throws Exception {
        UserInfo.getInstance().userID = "2003";
        UserInfo.getInstance().setCashBalance("0.00");
        WPayChargeActivity grid = open(WPayChargeActivity.class, null);
        assertEquals("0.00元", text(grid, R.id.wpay_balance_text));
        // Paying with no amount chosen only shows a toast and creates no order.
        grid.findViewById(R.id.wpay_pay_button).performClick();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, orderOf("2003"));

        GridView amounts = (GridView) grid.findViewById(R.id.wpay_amount_grid);
        // The grid has no child views until populateItems runs, so without it getChildAt(3) would
        // return null.
        shadowOf(amounts).populateItems();
        amounts.performItemClick(amounts.getChildAt(3), 3, 3);
        assertEquals(3, WPayChargeActivity.getSelectedIndex(grid));
        // next_id grows when an order is created. Comparing it shows that an order was made, even
        // though the failed payment deletes that order again.
        final String next = server.state.getJSONObject("pay").getString("next_id");
        grid.findViewById(R.id.wpay_pay_button).performClick();
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state.getJSONObject("pay").getInt("next_id") > Integer.parseInt(next));
        TestSupport.waitFor(() -> orderOf("2003") == null);
    }

    /**
     * Adds a record with teacher 501 and the given seconds for the current user, then opens the
     * bill for that record id through a CONNECT_INFO parcel. It returns once the bill's content is
     * visible.
     */
    private ConsumptionDetailsActivity bill(int trainingId, int seconds) throws Exception {
        synchronized (server.state) {
            server.state.getJSONObject("whiteboard").getJSONArray("records").put(new JSONObject()
                    .put("tutor_record_id", trainingId).put("duration", seconds).put("user_id", 501)
                    .put("student_id", UserInfo.getInstance().userID).put("start_time", 1765000000L));
        }
        WhiteBoardConnectInfo info = new WhiteBoardConnectInfo();
        info.trainingInfo = new WhiteBoardConnectInfo.TrainingInfo();
        info.trainingInfo.id = trainingId;
        Bundle extras = new Bundle();
        extras.putParcelable("CONNECT_INFO", info);
        final ConsumptionDetailsActivity details = open(ConsumptionDetailsActivity.class, new Intent().putExtras(extras));
        TestSupport.waitFor(() -> details.findViewById(R.id.consumption_content).getVisibility() == View.VISIBLE);
        return details;
    }

    /**
     * Taps confirm and accepts the latest dialog, which must be the one the tap opened.
     */
    private void confirm(ConsumptionDetailsActivity details) {
        details.findViewById(R.id.consumption_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aTutoringBillIsConfirmedFromTheBalanceAndRefundedToIt() throws Exception {
        UserInfo.getInstance().userID = "2002";
        // Ten minutes at 1 元 a minute is more than the 5.00 balance: the bill offers a top-up.
        final ConsumptionDetailsActivity dear = bill(9001, 570);
        // 570 s is 9 min 30 s, billed as 10 minutes at 1 元 each, so 10.00元.
        assertEquals("10.00元", text(dear, R.id.consumption_amount));
        confirm(dear);
        TestSupport.waitFor(() -> dear.findViewById(R.id.consumption_charge).getVisibility() == View.VISIBLE);
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        dear.findViewById(R.id.consumption_charge).performClick();
        // The bill passes TARGET_TABLE 1 to the top-up screen.
        assertEquals(1, started(dear, ChargeActivity.class).getIntExtra("TARGET_TABLE", 0));

        final ConsumptionDetailsActivity details = bill(9002, 240);
        // The flag is switched on only around the tap and then back off, so other tests keep its
        // default.
        AppConfig.showTeacherInfo = true;
        details.findViewById(R.id.consumption_teacher).performClick();
        AppConfig.showTeacherInfo = false;
        assertEquals(501, started(details, TeacherInfoActivity.class).getIntExtra("user_id", 0));
        assertEquals("余额：5.00元", text(details, R.id.consumption_balance));
        LinearLayout items = (LinearLayout) details.findViewById(R.id.consumption_items);
        // The first item's query opens a dialog saying the bill awaits confirmation, and closing
        // it sets shouldRefresh.
        items.getChildAt(0).findViewById(R.id.consumption_item_query).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        AlertDialog query = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) query.findViewById(R.id.consumption_dialog_detail)).getText().toString().contains("待确认"));
        query.findViewById(R.id.consumption_dialog_close).performClick();
        TestSupport.waitFor(() -> details.shouldRefresh);

        confirm(details);
        // 240 s bills 4.00, so 5.00 becomes 1.00. The refund puts back 5.00 and hides the refund
        // button.
        TestSupport.waitFor(() -> "余额：1.00元".equals(text(details, R.id.consumption_balance)));
        assertEquals("已支付", text(details, R.id.consumption_status));
        details.findViewById(R.id.consumption_refund).performClick();
        TestSupport.waitFor(() -> "余额：5.00元".equals(text(details, R.id.consumption_balance)));
        assertEquals("已退款", text(details, R.id.consumption_status));
        assertFalse(details.findViewById(R.id.consumption_refund).getVisibility() == View.VISIBLE);
    }

    @Test
    @Category(TestSupport.NativeGraphics.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topUpScrollsToItsPayButtonAndHelpLink() throws Exception {
        // Native graphics give views real sizes. The test scrolls the help link into view and
        // checks that it and the pay button both show whole below the status bar.
        UserInfo.getInstance().userID = "1001";
        MyNewWalletActivity wallet = wallet("112.00");
        wallet.findViewById(R.id.wallet_row_charge).performClick();
        ChargeActivity charge = open(ChargeActivity.class, started(wallet, ChargeActivity.class));
        View help = charge.findViewById(R.id.charge_prepaid_card_help);
        help.requestRectangleOnScreen(new Rect(0, 0, help.getWidth(), help.getHeight()), true);
        TestSupport.assertOnScreen(charge, charge.findViewById(R.id.charge_pay), help);
    }

    /** Short of money, 去充值 and a paid top-up; back on the bill, the new balance shows and confirming pays. */
    @Test
    public void backFromAPaidTopUpTheBillShowsTheNewBalanceAndConfirmingPays() throws Exception {
        UserInfo.getInstance().userID = "2004";
        final ConsumptionDetailsActivity details = bill(9004, 570);
        // Keeps the bill screen's controller so it can be paused and stopped while the top-up
        // screen is in front, then restarted and resumed as a return to it would be.
        ActivityController<?> screen = controllers.get(controllers.size() - 1);
        confirm(details);
        TestSupport.waitFor(() -> details.findViewById(R.id.consumption_charge).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.consumption_charge).performClick();
        screen.pause().stop();
        ChargeActivity charge = open(ChargeActivity.class, started(details, ChargeActivity.class));
        GridView amounts = (GridView) charge.findViewById(R.id.charge_table_tutor);
        // Picks the first amount in the tutor table. After the notice the balance reads 20.00.
        amounts.performItemClick(amounts.getChildAt(0), 0, 0);
        PayTask.answer = "resultStatus={9000};memo={};result={success=\"true\"}";
        charge.findViewById(R.id.charge_pay).performClick();
        TestSupport.waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
        post("/pay_interface/notify/", "order_no=" + orderOf("2004").getString("order_no"));

        screen.restart().resume();
        TestSupport.waitFor(() -> "余额：20.00元".equals(text(details, R.id.consumption_balance)));
        assertFalse(details.findViewById(R.id.consumption_charge).getVisibility() == View.VISIBLE);
        confirm(details);
        TestSupport.waitFor(() -> "已支付".equals(text(details, R.id.consumption_status)));
        // The 10.00 bill for 570 s is paid from the 20.00, leaving 10.00.
        assertEquals("余额：10.00元", text(details, R.id.consumption_balance));
    }
}
