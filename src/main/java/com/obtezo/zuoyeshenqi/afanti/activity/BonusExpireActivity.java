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
    private final Handler handler = new Handler();
    private PullToRefreshListView refreshListView;
    private View networkErrorView;
    private View emptyView;
    private BonusExpireAdapter adapter;
    private String response;
    private long cursor;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("已过期红包");
        refreshListView = (PullToRefreshListView) findViewById(R.id.bonus_list);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new BonusExpirePullToRefreshListener(this));
        networkErrorView = findViewById(R.id.bonus_network_error);
        emptyView = findViewById(R.id.bonus_empty);
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cursor = 0;
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        showProgressDialog("正在加载...");
        new BonusExpireFetchThread(this, handler, new BonusExpireDataUpdater(this)).start();
    }

    public static PullToRefreshListView getRefreshListView(BonusExpireActivity a) {
        return a.refreshListView;
    }

    public static ListView getListView(BonusExpireActivity a) {
        return a.refreshListView.getRefreshableView();
    }

    public static String getResponse(BonusExpireActivity a) {
        return a.response;
    }

    public static void setResponse(BonusExpireActivity a, String response) {
        a.response = response;
    }

    public static View getNetworkErrorView(BonusExpireActivity a) {
        return a.networkErrorView;
    }

    public static View getEmptyView(BonusExpireActivity a) {
        return a.emptyView;
    }

    public static long getCursor(BonusExpireActivity a) {
        return a.cursor;
    }

    public static void setCursor(BonusExpireActivity a, long cursor) {
        a.cursor = cursor;
    }

    public static BonusExpireAdapter getAdapter(BonusExpireActivity a) {
        return a.adapter;
    }

    public static void setAdapter(BonusExpireActivity a, BonusExpireAdapter adapter) {
        a.adapter = adapter;
    }
}
