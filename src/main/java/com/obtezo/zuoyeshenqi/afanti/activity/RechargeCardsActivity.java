/*
 * Lists the whiteboard package purchase records in a pull-to-refresh list. A footer button opens
 * TARGET_URL in BrowserNewActivity, and there is a back button. onCreate reads the URL, resets
 * pageIndex to the first page, builds the footer and list, then registers the refresh listener and
 * starts the first load. Each load shows a progress dialog and runs LoadRecordsThread with a
 * Handler and a LoadCallback. The paging state (page index, records, adapter, label) lives in this
 * activity, and outside code reads and writes it through the static accessors.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.pojo.WhiteboardPackageRecords;

import unnamed.RechargeCardsFooterClickListener;
import unnamed.RechargeCardsBackClickListener;
import unnamed.RechargeCardsRefreshListener;
import unnamed.LoadCallback;
import unnamed.LoadRecordsThread;
import unnamed.PackageRecordsAdapter;

/**
 * Display buy records of whiteboard package.
 */
public class RechargeCardsActivity extends BackActionBarActivity {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private Button footerButton;
    private PackageRecordsAdapter adapter;
    private ImageButton backButton;
    private WhiteboardPackageRecords packageRecords;
    /**
     * Zero-based page counter, set to 0 in onCreate and otherwise changed only through
     * setPageIndex.
     */
    private int pageIndex;
    private String label;
    /**
     * Read from the "TARGET_URL" extra; when the extra is missing it is null and is forwarded
     * unchanged.
     */
    private String targetUrl;

    /**
     * Static accessors give outside code that holds this activity access to its private fields;
     * each setter returns the value it stored.
     */
    public static int setPageIndex(RechargeCardsActivity activity, int index) {
        activity.pageIndex = index;
        return index;
    }

    public static PackageRecordsAdapter setAdapter(RechargeCardsActivity activity, PackageRecordsAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static WhiteboardPackageRecords setPackageRecords(RechargeCardsActivity activity,
            WhiteboardPackageRecords records) {
        activity.packageRecords = records;
        return records;
    }

    public static String setLabel(RechargeCardsActivity activity, String label) {
        activity.label = label;
        return label;
    }

    public static void openTargetUrlFor(RechargeCardsActivity activity) {
        activity.openTargetUrl();
    }

    public static PackageRecordsAdapter getAdapter(RechargeCardsActivity activity) {
        return activity.adapter;
    }

    public static PullToRefreshListView getRefreshListView(RechargeCardsActivity activity) {
        return activity.refreshListView;
    }

    public static String getLabel(RechargeCardsActivity activity) {
        return activity.label;
    }

    public static ImageButton getBackButton(RechargeCardsActivity activity) {
        return activity.backButton;
    }

    public static WhiteboardPackageRecords getPackageRecords(RechargeCardsActivity activity) {
        return activity.packageRecords;
    }

    public static ListView getListView(RechargeCardsActivity activity) {
        return activity.listView;
    }

    public static int getPageIndex(RechargeCardsActivity activity) {
        return activity.pageIndex;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge_cards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarAsBack("1对1辅导套餐");
        targetUrl = getIntent().getStringExtra("TARGET_URL");

        pageIndex = 0;  // default: load first page

        // Must run before setupRefresh, which dereferences refreshListView.
        initFooterAndList();

        setupRefresh();
    }

    private void initFooterAndList() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the list adds the view itself as a footer.
        View footer = inflater.inflate(R.layout.f_xs_part_package_footer, null);
        footerButton = (Button) footer.findViewById(R.id.btn_xs_part_package);
        footerButton.setOnClickListener(new RechargeCardsFooterClickListener(this));

        refreshListView = (PullToRefreshListView) findViewById(R.id.prlv_recharge_records);
        // BOTH lets pull-down and pull-up gestures each trigger the refresh listener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();

        // On platform versions before API 19, ListView accepts footers only before an adapter is
        // set, and the adapter here is assigned later through setAdapter.
        listView.addFooterView(footer);  // must before set adapter

        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new RechargeCardsBackClickListener(this));
    }

    private void setupRefresh() {
        refreshListView.setOnRefreshListener(new RechargeCardsRefreshListener(this));
        // The first load starts here, after the listener is in place.
        loadRecords();
    }

    /**
     * Public so that outside code can start a reload; every call shows the dialog and starts a new
     * thread.
     */
    public void loadRecords() {
        showProgressDialog("加载中...");
        // Created on the calling thread, so that the loader thread can post results back to it.
        Handler msgHandler = new Handler();
        LoadCallback callback = new LoadCallback(this);
        LoadRecordsThread thread = new LoadRecordsThread(this, msgHandler, callback);
        thread.start();
    }

    private void openTargetUrl() {
        Bundle extras = new Bundle();
        extras.putString("TARGET_URL", targetUrl);
        startActivity(new Intent(this, BrowserNewActivity.class).putExtras(extras));
    }

}
