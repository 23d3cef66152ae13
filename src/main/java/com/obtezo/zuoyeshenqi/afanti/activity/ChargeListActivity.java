/*
 * Shows the user's charge records in a pull-to-refresh list that is paged by record creation time.
 * Each onResume starts a fresh list and loads the first page through LoadIndentsTask with cursor
 * 0. loadPage, reached through loadPageOf, either loads more records using the last record's
 * createTime as the cursor or reloads from 0. The loading flag is set in onPreExecute and cleared
 * in handleResult, so only one request runs at a time. handleResult parses a JSON array made of a
 * status, an object with remain_balance, and a records array; it appends the records, updates the
 * cached balance, and switches between the list, empty and error views.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.payment.PayUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.ChargeListClickListener;
import unnamed.ChargeListRefreshListener;
import unnamed.IndentListAdapter;
import unnamed.RefreshHelper;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

public class ChargeListActivity extends BackActionBarActivity
{
    private static final String TAG = "ChargeListActivity";
    /**
     * Action codes accepted by loadPage; any other value loads nothing.
     */
    private static final int LOAD_MORE_ACTION = 33;
    private static final int LOAD_REFRESH_ACTION = 34;
    private PullToRefreshListView listView;
    private IndentListAdapter adapter;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    /**
     * Collects records across pages; it is replaced by a new empty list on every onResume.
     */
    private List<Indent> indents;
    private RefreshHelper listHelper;
    private boolean loading = false;
    /**
     * The most recent balance sent by the server, in the units that PayUtils.formatMoney expects.
     */
    private int remainBalance;


    /**
     * Static accessors that give code outside the class the record list and the page loader.
     */
    public static List getIndents(ChargeListActivity activity)
    {
        return activity.indents;
    }

    public static void loadPageOf(ChargeListActivity activity, int action)
    {
        activity.loadPage(action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("充值记录");
        bindViews();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume means returning to this screen starts again from the first
        // page.
        loadInitialData();
    }

    @Override
    protected int getLayoutResId()
    {
        return 2130903079;
    }

    private void bindViews()
    {
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyText = (TextView) findViewById(R.id.empty_text);
    }

    private void loadInitialData()
    {
        indents = new ArrayList();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Cursor 0 asks for the first page.
        new LoadIndentsTask().execute(0L);
        // Listener and RefreshHelper setup runs after execute, but the task's result is delivered
        // later on the UI thread, so listHelper already exists by then.
        initView();
    }

    private void initView()
    {
        setRefreshListener();
        initListHelper();
    }

    private void setRefreshListener()
    {
        listView.setOnRefreshListener(new ChargeListRefreshListener(this));
    }

    private void loadPage(int mode)
    {
        // A call made while a request is running is dropped, not queued.
        if (!loading) {
            if (mode == LOAD_MORE_ACTION) {
                if (indents != null && indents.size() > 0) {
                    // The last record's creation time is the cursor for the next page. For
                    // example, if the last record has createTime 1500000000, execute(1500000000)
                    // runs.
                    long lastTime = indents.get(indents.size() - 1).getCreateTime();
                    new LoadIndentsTask().execute(lastTime);
                } else {
                    new LoadIndentsTask().execute(0L);
                }
            }
            if (mode == LOAD_REFRESH_ACTION) {
                // Refresh asks for page 0; the pull-down listener has already cleared the list.
                new LoadIndentsTask().execute(0L);
            }
        }
    }

    /**
     * queryRecords runs on a background thread, and handleResult runs on the UI thread through
     * onPostExecute.
     */
    public class LoadIndentsTask extends AsyncTask<Long, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Set on the UI thread before the background work starts, so loadPage sees it at once.
            loading = true;
        }

        @Override
        protected String doInBackground(Long... params)
        {
            return queryRecords(params);
        }

        @Override
        protected void onPostExecute(String result)
        {
            handleResult(result);
        }

        protected String queryRecords(Long... params)
        {
            // params[0] is the time cursor, where 0 means the first page.
            return AccountApi.getInstance().getChargeRecords(params[0]);
        }

        protected void handleResult(String result)
        {
            super.onPostExecute(result);
            // The refresh indicator is stopped and the flag is cleared before parsing, so a parse
            // error still unlocks further loads.
            listView.onRefreshComplete();
            loading = false;
            try {
                // A null result shows the tap-to-retry error view.
                if (result == null) {
                    updateEmptyState(true);
                } else {
                    updateEmptyState(false);
                    JSONArray jsonArray = new JSONArray(result);
                    if (ResponseChecker.getStatus(jsonArray.getString(0)) == 0) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(1));
                        // getInt throws when remain_balance is missing; the catch below handles
                        // that, and the records are then not read.
                        remainBalance = jsonObject.getInt("remain_balance");
                        UserInfo.getInstance().setCashBalance(PayUtils.formatMoney(remainBalance));
                        // 从jsonArray中读出充值｜消费记录
                        JSONArray indentJsonArray = new JSONArray(jsonArray.getString(2));
                        for (int i = 0; i < indentJsonArray.length(); i++) {
                            Indent indent = new Indent(new JSONObject(indentJsonArray.getString(i)));
                            indents.add(indent);
                        }
                        // The helper is updated only when this page added records.
                        if (listHelper != null && indentJsonArray.length() > 0) {
                            listHelper.update();
                        }

                        // Existing records with an empty page show "no more records"; no records
                        // at all show the empty view; otherwise the adapter is refreshed. A
                        // non-zero status changes nothing here.
                        if (indents.size() > 0 && indentJsonArray.length() == 0) {
                            ToastUtil.show("没有更多记录");
                        } else if (indents.size() == 0) {
                            showEmptyView(true);
                        } else {
                            updateAdapter();
                        }
                    }
                }
            } catch (JSONException e) {
                AppLogger.error(TAG, "onPostExecute() error: " + e);
            }
        }
    }

    private void initListHelper()
    {
        listHelper = new RefreshHelper(listView);
    }

    private void updateAdapter()
    {
        // The adapter is created and attached on the first non-empty page; later pages reuse it
        // and notify the change.
        if (adapter == null) {
            adapter = new IndentListAdapter(this);
            adapter.setIndents(indents);
            listView.setAdapter(adapter);
        } else {
            adapter.setIndents(indents);
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyView(boolean show)
    {
        // Passing false does nothing; updateEmptyState restores the list when a reply arrives.
        if (show) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateEmptyState(boolean networkError)
    {
        // On a network error the empty layout becomes a clickable retry area; a reply resets its
        // text and icon and removes the click listener.
        if (networkError) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setBackgroundResource(2130838044);
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);

            emptyLayout.setOnClickListener(new ChargeListClickListener(this));
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyIcon.setBackgroundResource(2130838411);
            emptyText.setText("暂无充值记录");
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(null);

        }
    }
}
