/*
 * Shows the signed-in user's expense history in a pull-to-refresh list. The screen starts from the
 * records and account figures passed in the launching intent, and then reloads them from the
 * server at once. Each load runs in a LoadExpensesTask. The task fetches a JSON reply, updates the
 * balance and VIP flag, and either replaces or extends the shared expenses list, depending on
 * loadMode. Outside listeners drive later loads by calling setLoadMode and then requestLoad. The
 * isLoading flag lets only one task run at a time.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.payment.PayUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.ConsumeHistoryLoadClickListener;
import unnamed.ConsumeHistoryRefreshListener;
import unnamed.ExpenseAdapter;
import unnamed.RefreshHelper;
import unnamed.ResponseChecker;

public class ConsumeHistoryActivity extends BackActionBarActivity {

    /**
     * Static setter that lets code outside this class pick the mode for the next load. It returns
     * the value it stored.
     */
    public static int setLoadMode(ConsumeHistoryActivity activity, int loadMode) {
        activity.loadMode = loadMode;
        return loadMode;
    }

    /**
     * Starts a load in the current loadMode. Nothing happens if a task is already running.
     */
    public static void requestLoad(ConsumeHistoryActivity activity) {
        activity.loadExpenses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("消费记录");
        // The order matters. Views must exist before initData attaches the listener, and
        // readExtras must guarantee a non-null list before the first load uses it.
        initViews();
        readExtras();
        initData();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.list_consume_history);
        emptyView = (LinearLayout) findViewById(R.id.layout_empty_view);
        retryButton = (ImageButton) findViewById(R.id.ib_retry_load);
        retryButton.setOnClickListener(new ConsumeHistoryLoadClickListener(this));
    }

    private void readExtras() {
        Bundle bundleExtra = getIntent().getBundleExtra("EXPENSES");
        // Records handed over by the caller are shown until the first server reply replaces them.
        expenses = bundleExtra.getParcelableArrayList("EXPENSES");
        remainBalance = bundleExtra.getInt("expenseAmount", 0);
        isVip = bundleExtra.getBoolean("isVIP", false);
        luckMoney = bundleExtra.getInt("luckmoney");
        // A missing list becomes an empty one, so that size checks and appends never meet null.
        if (expenses == null) {
            expenses = new ArrayList<Expense>();
        }
    }

    private void initData() {
        initListView();
        // The first load uses MODE_RELOAD, which sends ids 0, 0 and replaces the whole list
        // with the response.
        loadMode = MODE_RELOAD;
        loadExpenses();
    }

    /**
     * Shows the empty view instead of the list when no expense remains after a load.
     */
    void updateEmptyState() {
        if (expenses.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_consume_history;
    }


    private void initListView() {
        // BOTH lets the user pull from either end, and the refresh listener chooses the mode for
        // each gesture.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ConsumeHistoryRefreshListener(this));
        // The helper wraps the same list view and is refreshed only when a reply adds records.
        refreshHelper = new RefreshHelper(listView);
    }

    private void loadExpenses() {
        // Requests made while a task is running are dropped, not queued.
        if (!isLoading) {
            if (loadMode == MODE_LOAD_OLDER) {
                if (expenses != null && expenses.size() > 0) {
                    // An id of 0 means no record of that type was found, and the server receives
                    // that 0 as sent.
                    int lastCommonExpenseId = 0;
                    int lastClassExpenseId = 0;
                    // Walk back from the end to find the last id of each expense type
                    for (int i = expenses.size() - 1; i >= 0; i--) {
                        // Example: for types and ids [(1,10), (0,11), (1,12)], the walk sets the
                        // class id to 12 at i=2 and the common id to 11 at i=1. It stops at i=0,
                        // so the task gets (12, 11).
                        if (lastClassExpenseId != 0 && lastCommonExpenseId != 0) {
                            break;
                        }
                        Expense expense = expenses.get(i);
                        if (expense.getType() == 1) {
                            if (lastClassExpenseId == 0) {
                                lastClassExpenseId = expense.getId();
                            }
                        } else {
                            if (lastCommonExpenseId == 0) {
                                lastCommonExpenseId = expense.getId();
                            }
                        }
                    }
                    new LoadExpensesTask().execute(lastClassExpenseId, lastCommonExpenseId);
                } else {
                    new LoadExpensesTask().execute(0, 0);
                }
            }
            // Any loadMode other than the two constants starts no task.
            if (loadMode == MODE_RELOAD) {
                new LoadExpensesTask().execute(0, 0);
            }
        }
    }


    /**
     * True shows only the retry button and hides both the list and the empty view. It is called
     * this way when the response is empty.
     */
    void showRetry(boolean show) {
        if (show) {
            retryButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            retryButton.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the network request off the UI thread and applies the reply on the UI thread. Because
     * it is an inner class, it reads and writes the activity's fields directly.
     */
    class LoadExpensesTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before doInBackground runs. This closes the window for a second
            // task.
            isLoading = true;
        }

        @Override
        protected String doInBackground(Integer... params) {
            return requestExpenses(params);
        }

        protected String requestExpenses(Integer... params) {
            // The first parameter is the class-expense id and the second is the common-expense id,
            // in the order loadExpenses passes them.
            return AccountApi.getInstance().getExpenseHistory(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String response) {
            handleResponse(response);
        }

        protected void handleResponse(String requestResult) {
            super.onPostExecute(requestResult);
            // The pull indicator is stopped and isLoading is cleared before parsing, so a reply
            // that fails still allows a new load.
            listView.onRefreshComplete();
            isLoading = false;
            try {
                if (TextUtils.isEmpty(requestResult)) {
                    showRetry(true);
                } else {
                    showRetry(false);
                    JSONArray jsonArray = new JSONArray(requestResult);
                    // The reply is a JSON array. Element 0 is a status string, element 1 is an
                    // account object, and element 2 is an array of expense objects.
                    String status = jsonArray.getString(0);
                    int code = ResponseChecker.getStatus(status);
                    // Any non-zero status leaves the list and balance as they were.
                    if (code == 0) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(1));
                        remainBalance = jsonObject.getInt("remain_balance");
                        // The flag is only ever set to true here and is never cleared by a reply.
                        if (jsonObject.getInt("member_user") == 1) {
                            isVip = true;
                        }
                        // The balance is stored as received in remainBalance and in formatted form
                        // in the shared UserInfo.
                        UserInfo.getInstance().setCashBalance( PayUtils.formatMoney(jsonObject.getInt("remain_balance")) );
                        JSONArray expenseArray = new JSONArray(jsonArray.getString(2));
                        // The reload mode replaces the list. The load-older mode appends the
                        // records after the ones already loaded.
                        if (loadMode == MODE_RELOAD) {
                            expenses.clear();
                        }
                        for (int i = 0; i < expenseArray.length(); i++) {
                            Expense expense = new Expense(new JSONObject(expenseArray.getString(i)));
                            expenses.add(expense);
                        }
                        if (refreshHelper != null) {
                            if (expenseArray.length() > 0) {
                                refreshHelper.update();
                            }
                        }
                        updateEmptyState();
                        // The adapter is built on the first successful reply and reused afterwards
                        // with the same list.
                        if (expenseAdapter == null) {
                            expenseAdapter = new ExpenseAdapter(ConsumeHistoryActivity.this, expenses);
                            listView.setAdapter(expenseAdapter);
                        } else {
                            expenseAdapter.setData(expenses);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only logged. Records parsed before the error stay in the
                // list.
                AppLogger.debug(TAG, "onPostExecute() error: " + e);
            }
        }

    }

    /**
     * Shared between the UI and the task's reply handler. It starts from the intent extras and is
     * never null after readExtras.
     */
    private ArrayList<Expense> expenses;
    private int remainBalance;
    private boolean isVip;
    private ExpenseAdapter expenseAdapter;

    private PullToRefreshListView listView;
    private RefreshHelper refreshHelper;
    private LinearLayout emptyView;
    private ImageButton retryButton;
    /**
     * Read from the extras but not used further here.
     */
    private int luckMoney;
    private final String TAG = "ConsumeHistoryActivity";
    private boolean isLoading = false;
    /**
     * Arbitrary distinct codes for loadMode. The field stays 0 until initData sets it.
     */
    private static final int MODE_LOAD_OLDER = 33;
    private static final int MODE_RELOAD = 34;
    private int loadMode;
}
