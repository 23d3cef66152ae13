package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.MessageHandler;
import unnamed.BaseRefreshListener;
import unnamed.NetworkEmptyClickListener;
import unnamed.EmptyClickListener;
import unnamed.ResponseChecker;
import unnamed.PullListHelper;
import unnamed.NetworkUtil;

public class RefreshableBaseActivity extends BackActionBarActivity {

    /**
     * The load type is passed as the loadType argument to fetchData and carried in Message.arg1.
     */
    protected final static int LOAD_TYPE_REFRESH     = 1;
    protected final static int LOAD_TYPE_MORE        = 2;

    protected final static int MSG_LOAD_DONE         = 0x0701;

    protected PullListHelper listHelper;
    protected String loadResult;
    protected PullToRefreshListView listView;
    protected BaseAdapter adapter;
    protected LinearLayout emptyView;
    protected ImageButton emptyIcon;
    protected TextView emptyText;
    protected int emptyIconResId;
    protected ObtezoUtils.LoginStatus loginStatus;

    public boolean loaded = false;
    protected View.OnClickListener emptyClickListener; // click listener if empty view clicked.

    public static void startLoadThreadFor(RefreshableBaseActivity activity, int loadType) {
        activity.startLoadThread(loadType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run before refreshData, because onDataLoaded touches the list and empty
        // views.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // after user login, refresh data
        if (requiresLogin() && loginStatus == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S && LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) { // detect login status change
            refreshData();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_questions;
    }

    /**
     * 是否在实际数据为0时显示空列表占位符.若返回false则不在返回的数据为0时显示占位符.
     * @return  true表示数据为0时显示占位符图片并提示加载; false不在数据为0时显示占位符
     */
    public boolean shouldShowEmptyState() {
        return false; // default: don't show empty view
    }

    protected boolean requiresLogin() {
        return false;
    }

    protected void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.prlv_my_questions);
        emptyIcon = (ImageButton) findViewById(R.id.ib_empty);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.tv_empty);

        setupListView();
    }

    /**
     * Initial work
     */
    protected void setupListView() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listHelper = new PullListHelper(listView);
        setupPullListener();
    }

    /**
     * Setup pull down refresh or pull up touchMode on phone screen
     */
    protected void setupPullListener() {
        listView.setOnRefreshListener(new BaseRefreshListener(this));
    }

    /**
     * Refresh data(reload) for the current activity.
     */
    public void refreshData() {
        loginStatus = LeshangxueApplication.getInstance().getLoginStatus();
        if (requiresLogin()) {  // 需要登录才能加载数据
            // When login is required and ObtezoUtils.checkLogin returns false, no dialog is shown and no
            // load starts.
            if (ObtezoUtils.checkLogin(this)) {
                showProgressDialog("加载中...");
                startLoadThread(LOAD_TYPE_REFRESH);
            }
        } else {    // 不需要登录也能获取数据，直接加载
            showProgressDialog("加载中...");
            startLoadThread(LOAD_TYPE_REFRESH);
        }
    }

    /**
     * Start loading thread to load data according to load type.
     * @param loadType  1:刷新，2:加载更多
     */
    private synchronized void startLoadThread(final int loadType) {
        LoadDataThread loadThread = new LoadDataThread(loadType);
        loadThread.start();
    }
    class LoadDataThread extends Thread {
        private int loadType;

        public LoadDataThread(int loadType) {
            this.loadType = loadType;
        }

        @Override
        public void run() {
            // loadResult is written on the worker thread. It is read on the main thread after
            // messageHandler delivers MSG_LOAD_DONE, with arg1 holding the load type.
            loadResult = fetchData(loadType);
            Message msg = new Message();
            msg.what = MSG_LOAD_DONE;
            msg.arg1 = loadType;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Returning null counts as "no data" in onDataLoaded.
     */
    protected String fetchData(int loadType) {  // overridden by subclasses for different data
        return null;
    }

    protected Handler messageHandler = new MessageHandler(this);

    /**
     * When data load down, judge whether load data successfully, update UI.
     * All the page loaded from server have same logic, so leave invoke of method to onPageLoaded.
     * @param loadType  1:刷新，2:加载更多
     */
    public void onDataLoaded(int loadType) {
        dismissProgress();

        // The empty state appears only when there is no result and no adapter yet. With an
        // adapter, the list branch runs so earlier rows stay visible.
        if (loadResult == null && adapter == null) {
            setEmptyVisible(true);
            setListVisible(false);

            if (NetworkUtil.isConnected()) {
                showEmptyPlaceholder();
            } else {
                showNetworkError();
            }
        } else {
            setEmptyVisible(false);
            setListVisible(true);
            int code = ResponseChecker.getStatus(loadResult);
            // A nonzero response code skips onPageLoaded. listView.onRefreshComplete() runs in both branches.
            if (code != 0) {
                listView.onRefreshComplete();
            } else {
                onPageLoaded(loadType);
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * If loadResult is not null, process result and assign value to adapter, then make UI refresh.
     * Just be called at the end of onDataLoaded method. 因为onDataLoaded只对是否为空返回作初布判断
     * @param loadType  1:刷新，2:加载更多
     */
    protected void onPageLoaded(int loadType) {
        // specific logic for current activity
    }

    protected void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);

            if (NetworkUtil.isConnected()) {
                emptyIcon.setImageResource(R.drawable.ic_no_record);
                emptyText.setText("空空如也");
            } else {
                emptyIcon.setImageResource(R.drawable.ic_no_network);
            }

            // A positive emptyIconResId overrides both the network and no-record icons.
            if (emptyIconResId > 0) {
                emptyIcon.setImageResource(emptyIconResId);
            }
            // add empty listener
            if (emptyClickListener != null) {
                // An existing click listener is kept when emptyClickListener is null.
                emptyView.setOnClickListener(emptyClickListener);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void setListVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    protected void showNetworkError() {
        emptyIcon.setImageResource(R.drawable.ic_no_network);
        emptyView.setVisibility(View.VISIBLE);
        // The network-error and empty placeholders install different click listeners, replacing
        // any earlier one.
        emptyView.setOnClickListener(new NetworkEmptyClickListener(this));
    }

    protected void showEmptyPlaceholder() {
        emptyIcon.setImageResource(R.drawable.ic_no_record);
        emptyText.setText("空空如也");
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * 根据shouldShowEmptyState切换占位符与列表的显示
     */
    protected void updateEmptyState() {
        // The default shouldShowEmptyState returns false, so subclasses must override it to ever
        // see the placeholder here.
        if (shouldShowEmptyState()) {
            setEmptyVisible(true);
            setListVisible(false);
        } else {
            setEmptyVisible(false);
            setListVisible(true);
        }
    }

}
