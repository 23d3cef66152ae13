/*
 * Lists the user's expired coupons using the same layout and view ids as BonusActivity, but with
 * no no-more view and no right action-bar item. Each load runs on a BonusExpireFetchThread given a
 * main-thread Handler and a fresh BonusExpireDataUpdater. The static accessors let these helpers
 * read and write the response, the cursor, the adapter and the error and empty views. A tap on the
 * error view resets the cursor to 0 before reloading.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.BonusExpireAdapter;
import unnamed.BonusExpireDataUpdater;
import unnamed.BonusExpireFetchThread;
import unnamed.BonusExpirePullToRefreshListener;

/**
 * 已过期红包: the user's coupons that have expired, newest first, a page at a time (cursor: the
 * last coupon's expire_time, 0 for the first page). Opened from BonusActivity's action bar.
 */
public class BonusExpireActivity extends BackActionBarActivity {
    /**
     * Bound to the main thread when the activity is created; shared by every fetch thread.
     */
    private final Handler handler = new Handler();
    private PullToRefreshListView refreshListView;
    private View networkErrorView;
    private View emptyView;
    /**
     * Null until a helper stores one through setAdapter.
     */
    private BonusExpireAdapter adapter;
    private String response;
    /**
     * Starts at 0 as a long field's default, so the first load in onCreate asks for the first
     * page.
     */
    private long cursor;

    @Override
    protected int getLayoutResId() {
        // Reuses BonusActivity's layout, so the ids looked up below must exist in it.
        return R.layout.activity_bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("已过期红包");
        refreshListView = (PullToRefreshListView) findViewById(R.id.bonus_list);
        // Both ends can be pulled; BonusExpirePullToRefreshListener handles either pull.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new BonusExpirePullToRefreshListener(this));
        networkErrorView = findViewById(R.id.bonus_network_error);
        emptyView = findViewById(R.id.bonus_empty);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cursor makes the retry start from the first page.
                cursor = 0;
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        showProgressDialog("正在加载...");
        // Each call shows the dialog and starts a new thread with a fresh updater; nothing here
        // hides the dialog.
        new BonusExpireFetchThread(this, handler, new BonusExpireDataUpdater(this)).start();
    }

    public static PullToRefreshListView getRefreshListView(BonusExpireActivity activity) {
        return activity.refreshListView;
    }

    public static ListView getListView(BonusExpireActivity activity) {
        // The plain ListView inside the pull-to-refresh view.
        return activity.refreshListView.getRefreshableView();
    }

    public static String getResponse(BonusExpireActivity activity) {
        return activity.response;
    }

    public static void setResponse(BonusExpireActivity activity, String response) {
        activity.response = response;
    }

    public static View getNetworkErrorView(BonusExpireActivity activity) {
        return activity.networkErrorView;
    }

    public static View getEmptyView(BonusExpireActivity activity) {
        return activity.emptyView;
    }

    public static long getCursor(BonusExpireActivity activity) {
        return activity.cursor;
    }

    public static void setCursor(BonusExpireActivity activity, long cursor) {
        activity.cursor = cursor;
    }

    public static BonusExpireAdapter getAdapter(BonusExpireActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(BonusExpireActivity activity, BonusExpireAdapter adapter) {
        activity.adapter = adapter;
    }
}
