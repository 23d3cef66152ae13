/*
 * A web-page mall screen built on BaseBrowserActivity. Every instance shares the static stack
 * mallActivityStack, which the push, pop, size, remove, root and index overrides read and change.
 * readIntentExtras picks the page URL, either TARGET_URL or the mall index. When this activity is
 * the only one on the stack and shows the index, the right action item links to the record page.
 * Two JavaScript bridges are added, "obtezo" and "mall", and MallJsBridge lets the page open item
 * details, navigate, log in and reach tasks. The task red point is pushed into the page as
 * javascript:hasTaskRedPoint(1 or 0) on create, after each load and on each local red-point
 * broadcast.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.GoToSquareRunnable;
import unnamed.GoToTaskRunnable;
import unnamed.LittlePointTaskManager;
import unnamed.LoginRunnable;
import unnamed.MallClickListener;
import unnamed.MallStatsReporter;
import unnamed.PayOrder;
import unnamed.ShowDetailRunnable;
import unnamed.WebViewJsInterface;

public class MallActivity extends BaseBrowserActivity {

    /**
     * Static, so it is shared by all instances and created by the first constructor call.
     */
    public static Stack<MallActivity> mallActivityStack;
    ImageView tipImage;
    MallRedPointReceiver redPointReceiver;
    private int visitCount = 0;
    private String pageTitle;
    private int REQUEST_CODE_RECHARGE = 100;
    private boolean hasLoaded = false;
    private String mallIndexUrl = ObtezoUtils.BASE_URL + "/get_mall_index/";

    public MallActivity() {
        if (mallActivityStack == null) {
            mallActivityStack = new Stack<>();
        }
    }

    public static int getVisitCount(MallActivity activity) {
        return activity.visitCount;
    }

    /**
     * Post-increment: returns the old count, e.g. 0, and leaves the field at 1.
     */
    public static int getAndIncrementVisitCount(MallActivity activity) {
        return activity.visitCount++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("商城");
        registerRedPointReceiver();
        updateTaskRedPoint();
        progressBar.setVisibility(View.VISIBLE);
        errorButton.setOnClickListener(new MallClickListener(this));
    }

    @Override
    public void onPrepareWebView() {
        browserController.addJsInterface(new WebViewJsInterface(this, webView), "obtezo");
        browserController.addJsInterface(new MallJsBridge(), "mall");
    }

    @Override
    public void readIntentExtras() {
        // Defaults to the mall index; TARGET_URL overrides it when present.
        targetUrl = mallIndexUrl;
        if (getIntent().hasExtra("TARGET_URL")) {
            targetUrl = getIntent().getStringExtra("TARGET_URL");
        }
        if (isMallIndexRoot()) {
            setRightActionText("我的物品", ObtezoUtils.BASE_URL + "/get_mall_record/");
        }
    }

    @Override
    public void pushActivity() {
        mallActivityStack.push(this);
    }

    @Override
    public Activity popActivity() {
        // Popping an empty Stack throws EmptyStackException.
        return mallActivityStack.pop();
    }

    @Override
    public int getStackSize() {
        return mallActivityStack.size();
    }

    @Override
    public void removeActivity(Activity activity) {
        mallActivityStack.remove(activity);
    }

    @Override
    public BaseBrowserActivity getRootActivity() {
        // The root is the bottom of the stack; an empty stack makes get(0) throw.
        return mallActivityStack.get(0);
    }

    public boolean isMallIndexRoot() {
        // Root only when exactly one activity is stacked. contains lets an index URL with extra
        // query text still count, e.g. mallIndexUrl + "?a=1".
        return (mallActivityStack.size() == 1) && targetUrl.contains(mallIndexUrl);
    }

    @Override
    public BaseBrowserActivity getActivityAt(int index) {
        // Returns null for indexes at or beyond the stack size.
        return index < getStackSize() ? mallActivityStack.get(index) : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        new MallStatsReporter().execute();
    }

    @Override
    public void onActionBarRightItemClick() {
        // On the index root, a user who is not logged in is sent to registration instead of the
        // record page.
        if (!isMallIndexRoot()
                || LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            super.onActionBarRightItemClick();
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    private void registerRedPointReceiver() {
        IntentFilter filter = new IntentFilter("com.obtezo.zuoyeshenqi.afanti.utils.redpoint");
        filter.addAction("MESSAGEUTIL_HAS_NEW_MESSAGE");
        this.redPointReceiver = new MallRedPointReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(redPointReceiver, filter);
    }


    public void updateTaskRedPoint() {
        boolean showTip = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_TASK").isShowing();
        if (webView != null) {
            // Before the WebView exists nothing is sent; hideLoadProgress repeats the call once a
            // page has loaded.
            webView.loadUrl("javascript:hasTaskRedPoint(" + (showTip ? 1 : 0) + ")");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redPointReceiver);
    }

    @Override
    protected int getLayoutResId() {
        return super.getLayoutResId();
    }

    @Override
    public void hideLoadProgress() {
        progressBar.setVisibility(View.GONE);
        updateTaskRedPoint();
    }

    @Override
    public void onPayNotSupported(int payChannel, int amount, String description, String jsAction) {
        // The callback is stored before payment starts, so it is set when the result returns.
        PayOrder order = buildPayOrder(PayChannel.mapIntValue2PayChannel(payChannel), amount, description);
        jsSuccessCallback = jsAction;
        if (order != null) {
            this.startPayment(order);
        }
    }

    private PayOrder buildPayOrder(PayChannel channel, int amount, String description) {
        PayOrder order = new PayOrder();
        order.setChannel(channel);
        order.setAmount(amount);
        order.setPayType(1);
        order.setDescription(description);
        return order;
    }

    class MallRedPointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            updateTaskRedPoint();
        }
    }

    public class MallJsBridge {

        MallJsBridge() {

        }

        public MallActivity getActivity() {
            return MallActivity.this;
        }

        @JavascriptInterface
        public void showDetail(String detailJson) {
            AppLogger.debug("Mall", "detail: " + detailJson);
            try {
                JSONArray array = new JSONArray(detailJson);
                String userJson = array.getString(0);
                String itemJson = array.getString(1);
                JSONObject user = new JSONObject(userJson);
                user.getInt("user_type");
                int isExchange = 1;
                if (user.has("exchange")) {
                    isExchange = user.getInt("exchange");
                }
                JSONObject itemObject = new JSONObject(itemJson);
                MallItem item = new MallItem(itemObject);
                runOnUiThread(new ShowDetailRunnable(this, item, isExchange));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goToQuestionSquare() {
            runOnUiThread(new GoToSquareRunnable(this));
        }

        @JavascriptInterface
        public void login() {
            // Posting to the WebView also runs the login on the UI thread.
            webView.post(new LoginRunnable(this));
        }

        @JavascriptInterface
        public void goToUserTask() {
            runOnUiThread(new GoToTaskRunnable(this));
        }
    }
}
