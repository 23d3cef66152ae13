/*
 * Shows the user's usable coupons in a pull-to-refresh list that can be pulled at both ends. Each
 * load runs on a BonusFetchThread that gets a Handler created on the main thread and a fresh
 * BonusDataUpdater. The static accessors let these helpers read and write the activity's state:
 * the raw response, the paging cursor, the adapter, and the error, empty and no-more views.
 * Tapping the network-error view resets the cursor before loading, so a retry always starts again
 * from the first page.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.BonusAdapter;
import unnamed.BonusDataUpdater;
import unnamed.BonusFetchThread;
import unnamed.BonusPullToRefreshListener;

/**
 * 我的红包: the user's coupons that can still be used, a page at a time (cursor: the last
 * coupon's expire_time, 0 for the first page); the action bar's right item opens the expired ones.
 */
public class BonusActivity extends BackActionBarActivity {
    /**
     * Created with the activity on the main thread, so work posted through it runs there; it is
     * handed to every fetch thread.
     */
    private final Handler handler = new Handler();
    private PullToRefreshListView refreshListView;
    private View networkErrorView;
    private View emptyView;
    private View noMoreView;
    /**
     * Null until a helper stores one through setAdapter.
     */
    private BonusAdapter adapter;
    /**
     * Last raw reply, stored through setResponse; null before any load.
     */
    private String response;
    /**
     * A long field starts at 0, so the first loadData in onCreate asks for the first page.
     */
    private long cursor;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("我的红包");
        setActionBarRightText("已过期");
        refreshListView = (PullToRefreshListView) findViewById(R.id.bonus_list);
        // BOTH allows pulling at the top and at the bottom; BonusPullToRefreshListener handles
        // either pull.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new BonusPullToRefreshListener(this));
        networkErrorView = findViewById(R.id.bonus_network_error);
        emptyView = findViewById(R.id.bonus_empty);
        noMoreView = findViewById(R.id.bonus_no_more);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is cleared before loading, so the retry fetches the first page rather
                // than the page after.
                cursor = 0;
                loadData();
            }
        });
        loadData();
    }

    @Override
    public void onActionBarRightItemClick() {
        startActivity(new Intent(this, BonusExpireActivity.class));
    }

    public void loadData() {
        // The dialog is shown before the thread starts; nothing in this method hides it.
        showProgressDialog("正在加载...");
        // Each call starts a new thread with a new updater, which shares the activity's handler.
        new BonusFetchThread(this, handler, new BonusDataUpdater(this)).start();
    }

    public static PullToRefreshListView getRefreshListView(BonusActivity activity) {
        return activity.refreshListView;
    }

    /**
     * The plain ListView wrapped inside the pull-to-refresh view.
     */
    public static ListView getListView(BonusActivity activity) {
        return activity.refreshListView.getRefreshableView();
    }

    public static String getResponse(BonusActivity activity) {
        return activity.response;
    }

    public static void setResponse(BonusActivity activity, String response) {
        activity.response = response;
    }

    public static View getNetworkErrorView(BonusActivity activity) {
        return activity.networkErrorView;
    }

    public static View getEmptyView(BonusActivity activity) {
        return activity.emptyView;
    }

    public static View getNoMoreView(BonusActivity activity) {
        return activity.noMoreView;
    }

    public static long getCursor(BonusActivity activity) {
        return activity.cursor;
    }

    public static void setCursor(BonusActivity activity, long cursor) {
        activity.cursor = cursor;
    }

    public static BonusAdapter getAdapter(BonusActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(BonusActivity activity, BonusAdapter adapter) {
        activity.adapter = adapter;
    }
}
