/*
 * Drives payments through a PayScreen built on ChargeBaseActivity and checks the outcome in three
 * places: the toasts and started activities Robolectric records, the pay events counted by Events
 * on EventCenter, and the orders under "pay" in the server's state JSON. Each test reads "next_id"
 * before paying, so it knows the id the server will give the new order and can later check whether
 * that order was kept or deleted. The static payment answers (PayTask.answer,
 * WXAPIFactory.payErrCode) and the user id are changed by some tests. tearDown puts them back,
 * unregisters the counter and destroys every activity opened through open.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bx.pay.net.http.HttpRequestTask;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.CmbPayActivity;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.ChargeRequestThread;
import unnamed.EventCenter;
import unnamed.PayFailEvent;
import unnamed.PayOrder;
import unnamed.PaymentFinishedEvent;

/** Paying an order through each channel's stand-in, against the server stand-in's orders. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** A screen that takes payments, as the top-up, mall and main screens do. */
    public static class PayScreen extends ChargeBaseActivity {
        @Override
        protected int getLayoutResId() {
            return 0;
        }
    }

    /** Counts the pay events on the app's bus. */
    public static class Events {
        public int payFailed;
        public int wechatFinished;

        public void onEvent(PayFailEvent event) {
            payFailed++;
        }

        public void onEvent(PaymentFinishedEvent event) {
            wechatFinished++;
        }
    }

    private StubServer server;
    private final Events events = new Events();
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    /**
     * JUnit builds a fresh instance for each test, so this keeps the answer as it stood before the
     * test; tearDown writes it back after paidChannelsShowTheServersOrderOnTheResultPage replaces
     * it.
     */
    private final String cancelled = PayTask.answer;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        EventCenter.getInstance().register(events);
    }

    @After
    public void tearDown() {
        EventCenter.getInstance().unregister(events);
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        PayTask.answer = cancelled;
        // Unlike PayTask.answer, this is not saved first; every test after tearDown starts with -2
        // whatever it held before.
        WXAPIFactory.payErrCode = -2;
        UserInfo.getInstance().userID = "";
    }

    /**
     * Every controller is recorded so tearDown can destroy it, including WXPayEntryActivity and
     * ChargeSuccessfulActivity screens opened from intents the PayScreen started.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * The amount is in fen: 3000 becomes the "+30.00元" the result page shows, as 3000 / 100 =
     * 30.00.
     */
    private PayScreen payWith(PayChannel channel, int fen) {
        PayScreen screen = open(PayScreen.class, null);
        PayOrder order = new PayOrder();
        order.setChannel(channel);
        order.setAmount(fen);
        screen.startPayment(order);
        return screen;
    }

    /**
     * getNextStartedActivity removes the intent it returns, unlike peek, so a second call yields
     * the activity started after it; the WeChat success path relies on this to get the callback
     * first and the result page second.
     */
    private Intent nextStarted(final Activity activity) throws Exception {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private JSONObject pay() throws Exception {
        return server.state.getJSONObject("pay");
    }

    private boolean hasOrder(String id) throws Exception {
        return pay().getJSONObject("orders").has(id);
    }

    @Test
    public void alipayAndBxPayCancelledDeleteTheOrder() throws Exception {
        PayChannel[] channels = {PayChannel.ALIPAY, PayChannel.WPAY};
        for (int i = 0; i < channels.length; i++) {
            // Read before paying, this is the id the order about to be created will get, and it is
            // used to look that order up afterwards.
            final String id = pay().getString("next_id");
            payWith(channels[i], 1000);
            // The failure counter is shared by both channels, so ALIPAY must reach 1 and WPAY 2.
            final int failed = i + 1;
            TestSupport.waitFor(() -> events.payFailed == failed);
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            // The server's counter moved past the id, which shows an order was created before the
            // cancellation deleted it.
            assertTrue(pay().getInt("next_id") > Integer.parseInt(id));
            TestSupport.waitFor(() -> !hasOrder(id));
        }
    }

    @Test
    public void wechatCancelledComesBackThroughItsCallbackAndDeletesTheOrder() throws Exception {
        final String id = pay().getString("next_id");
        PayScreen screen = payWith(PayChannel.WECHAT, 1000);
        Intent callback = nextStarted(screen);
        assertEquals(WXPayEntryActivity.class.getName(), callback.getComponent().getClassName());
        // While WeChat's callback has not been handled, the order still exists; only the callback
        // screen's failure path leads to its removal.
        assertTrue(hasOrder(id));

        WXPayEntryActivity entry = open(WXPayEntryActivity.class, callback);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals(1, events.wechatFinished);
        TestSupport.waitFor(() -> !hasOrder(id));
        // A failed WeChat payment leaves the paying screen open, whereas a successful one finishes
        // it (see the paid test).
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cmbOpensTheBankPageWithUrlAndPara() throws Exception {
        final String id = pay().getString("next_id");
        PayScreen screen = payWith(PayChannel.CMB, 5000);
        Intent intent = nextStarted(screen);
        // The bank page's address is the two extras joined by "?"; the order's order_no from the
        // server must appear in it.
        String url = intent.getStringExtra("cmb_url") + "?" + intent.getStringExtra("para");
        assertTrue(url.startsWith(screen.getString(R.string.server_url) + "/pay_interface/cmb_pay/?order_no="
                + pay().getJSONObject("orders").getJSONObject(id).getString("order_no")));

        CmbPayActivity cmb = open(CmbPayActivity.class, intent);
        assertEquals(url, shadowOf((WebView) cmb.findViewById(R.id.wv_cmb)).getLastLoadedUrl());
        cmb.cmbCallback();
        assertTrue(cmb.isFinishing());
        // Closing the bank page through its callback does not delete the order, unlike the Alipay,
        // BX and WeChat cancellations.
        assertTrue(hasOrder(id));
    }

    @Test
    public void paidChannelsShowTheServersOrderOnTheResultPage() throws Exception {
        PayTask.answer = "resultStatus={9000};memo={};result={success=\"true\"}";
        WXAPIFactory.payErrCode = 0;
        UserInfo.getInstance().userID = "10001";
        // Alipay and WPAY go straight to ChargeSuccessfulActivity, while WeChat first starts its
        // callback screen, which is opened so it can start the result page itself.
        for (PayChannel channel : new PayChannel[]{PayChannel.ALIPAY, PayChannel.WPAY, PayChannel.WECHAT}) {
            String id = pay().getString("next_id");
            PayScreen screen = payWith(channel, 3000);
            Intent result = nextStarted(screen);
            if (channel == PayChannel.WECHAT) {
                open(WXPayEntryActivity.class, result);
                result = nextStarted(screen);
            }
            assertEquals(ChargeSuccessfulActivity.class.getName(), result.getComponent().getClassName());
            assertTrue(screen.isFinishing());

            // Clearing the balance first makes the wait below pass only once opening the result
            // page has stored a new one.
            UserInfo.getInstance().setCashBalance("");
            ChargeSuccessfulActivity page = open(ChargeSuccessfulActivity.class, result);
            String orderNo = pay().getJSONObject("orders").getJSONObject(id).getString("order_no");
            assertEquals(orderNo, ((TextView) page.findViewById(R.id.order_id)).getText().toString());
            assertEquals("+30.00元", ((TextView) page.findViewById(R.id.amount)).getText().toString());
            TestSupport.waitFor(() -> "25.00".equals(UserInfo.getInstance().getCashBalance()));
        }
        // None of the three successful channels may post a failure event.
        assertEquals(0, events.payFailed);
    }

    @Test
    public void resultPageOpensTheRedirectAfterTwoSecondsOrOffersARetry() throws Exception {
        Indent done = new Indent();
        // A type 1 indent with a redirect address makes the page open BrowserNewActivity once the
        // main looper has run for two seconds, and not before.
        done.setType(1);
        done.setRedirectUrl("http://127.0.0.1:18080/latest_activity/charge/");
        ChargeSuccessfulActivity page = open(ChargeSuccessfulActivity.class,
                new Intent().putExtra("INDENT", done));
        assertNull(shadowOf(page).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals("com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity", browser.getComponent().getClassName());
        assertEquals(done.redirectUrl, browser.getStringExtra("TARGET_URL"));
        // Left within the two seconds, the screen opens nothing.
        ActivityController<ChargeSuccessfulActivity> left = Robolectric.buildActivity(ChargeSuccessfulActivity.class,
                new Intent().putExtra("INDENT", done)).setup().pause().stop().destroy();
        // The second page was destroyed before its two seconds passed, so running the looper must
        // not start anything from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(left.get()).peekNextStartedActivity());

        Indent failed = new Indent();
        // A type 3 indent with the retry flag set shows a dialog instead; its positive button
        // leads to RechargeCardsActivity.
        failed.setType(3);
        failed.setRetryFlag(1);
        page = open(ChargeSuccessfulActivity.class, new Intent().putExtra("INDENT", failed));
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects are posted to the main looper, so it is drained before reading the
        // started activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pay SDK's download saves the body in the file it is given and answers its path. */
    @Test
    public void payDownloadSavesTheFile() throws Exception {
        final List<Object> answers = new ArrayList<Object>();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "help.html");
        new HttpRequestTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages with what -104 are skipped, so answers.get(0) is the obj of the first
                // other message, expected to be the saved file's path.
                if (msg.what != -104) answers.add(msg.obj);
            }
        }).get("http://127.0.0.1:" + StubServer.PORT + "/help/", file);
        TestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals(file.getAbsolutePath(), answers.get(0));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("obtezo.callPhone()"));
    }

    @Test
    public void unsupportedChannelOrRejectedOrderEndsInAToastAndPayFail() throws Exception {
        final String next = pay().getString("next_id");
        // Channel value 9 gives a channel no payment path handles: the toast and the failure event
        // come synchronously, with no wait.
        payWith(PayChannel.mapIntValue2PayChannel(9), 1000);
        assertEquals("抱歉，当前暂不支持支付", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.payFailed);
        // No ChargeRequestThread is alive, so the unsupported channel never started a request to
        // the server.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse(thread instanceof ChargeRequestThread);
        }

        // A zero amount is refused with its own toast, bringing the failure count to 2.
        payWith(PayChannel.ALIPAY, 0);
        TestSupport.waitFor(() -> events.payFailed == 2);
        assertEquals("支付金额不正确", ShadowToast.getTextOfLatestToast());
        // The unchanged next_id shows the server created no order for either attempt.
        assertEquals(next, pay().getString("next_id"));
    }
}
