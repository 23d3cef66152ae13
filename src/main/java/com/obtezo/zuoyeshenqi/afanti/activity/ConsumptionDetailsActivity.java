/*
 * Loads the bill of the session in CONNECT_INFO with LoadDetailsTask, then fills the screen or
 * shows the error view. Confirming goes through a dialog to ConfirmTask, which reloads the bill on
 * success and shows the top-up button when the status is 3. RefundTask and QueryDetailTask act on
 * one bill item; a successful refund reloads the bill, and a query shows the item in a dialog.
 * `shouldRefresh`, set in onStop, makes onResume load the bill again, so a top-up or a dialog
 * leads to fresh balance and status.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.payment.PayUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AlertDialogBuilder;
import unnamed.AppLogger;
import unnamed.ChargeClickListener;
import unnamed.ConsumptionConfirmCallback;
import unnamed.ConsumptionDetailsLoadClickListener;
import unnamed.ConsumptionDetailsQueryClickListener;
import unnamed.ConsumptionDialogDismissCallback;
import unnamed.ConsumptionDialogDismissListener;
import unnamed.ConsumptionRefundClickListener;
import unnamed.ConsumptionTeacherInfoClickListener;
import unnamed.DialogConfirmClickListener;
import unnamed.DialogDismissClickListener;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;

/**
 * 辅导账单: the bill of the tutoring session that just ended (extra CONNECT_INFO): confirm it,
 * which pays it from the balance, query an item, ask an item's refund, or top up when the balance
 * is short.
 */
public class ConsumptionDetailsActivity extends BackActionBarActivity {
    /** Set when a dialog closes or the screen is left, so the bill is loaded again when the screen comes back. */
    public boolean shouldRefresh;

    /**
     * May be null or lack trainingInfo; `trainingId` then sends 0.
     */
    private WhiteBoardConnectInfo connectInfo;
    private View contentView;
    private View errorView;
    private TextView teacherText;
    private TextView amountText;
    private TextView statusText;
    private TextView balanceText;
    private LinearLayout itemsLayout;
    private Button confirmButton;
    private Button refundButton;
    private Button chargeButton;
    /**
     * The item_id of the first bill row, exposed through `getItemId`. If a reloaded bill has no
     * items, it keeps its previous value.
     */
    private int itemId;

    public static View getContentView(ConsumptionDetailsActivity activity) {
        return activity.contentView;
    }

    public static int getItemId(ConsumptionDetailsActivity activity) {
        return activity.itemId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_consumption_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("辅导账单");
        connectInfo = getIntent().getParcelableExtra("CONNECT_INFO");
        contentView = findViewById(R.id.consumption_content);
        errorView = findViewById(R.id.consumption_error);
        teacherText = (TextView) findViewById(R.id.consumption_teacher);
        amountText = (TextView) findViewById(R.id.consumption_amount);
        statusText = (TextView) findViewById(R.id.consumption_status);
        balanceText = (TextView) findViewById(R.id.consumption_balance);
        itemsLayout = (LinearLayout) findViewById(R.id.consumption_items);
        confirmButton = (Button) findViewById(R.id.consumption_confirm);
        refundButton = (Button) findViewById(R.id.consumption_refund);
        chargeButton = (Button) findViewById(R.id.consumption_charge);
        errorView.setOnClickListener(new ConsumptionDetailsLoadClickListener(this));
        refundButton.setOnClickListener(new ConsumptionRefundClickListener(this));
        chargeButton.setOnClickListener(new ChargeClickListener(this));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message reuses the amount text as shown, so it reads 确认支付 followed by the
                // formatted amount with 元.
                new AlertDialogBuilder(ConsumptionDetailsActivity.this)
                        .setPositiveButton("确认", new ConsumptionConfirmCallback(ConsumptionDetailsActivity.this))
                        .setNegativeButton("稍后再说", new ConsumptionDialogDismissCallback(ConsumptionDetailsActivity.this))
                        .setTitle("确认账单")
                        .setMessage("确认支付" + amountText.getText() + "吗？")
                        .create().show();
            }
        });
        // The first load happens here; `shouldRefresh` starts false, so the onResume that follows
        // does not load a second time.
        new LoadDetailsTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            // Cleared before loading so each return to the screen triggers one reload.
            shouldRefresh = false;
            new LoadDetailsTask().execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop, so coming back from any screen, such as ChargeActivity, reloads the
        // bill and the balance.
        shouldRefresh = true;
    }

    private int trainingId() {
        return connectInfo == null || connectInfo.trainingInfo == null ? 0 : connectInfo.trainingInfo.id;
    }

    /** Shows the bill: [status, {teacher_name, duration, amount, status, remain_balance, items}]. */
    private void showBill(String response) throws Exception {
        JSONObject bill = new JSONObject(ResponseChecker.getData(response));
        // Duration divided by 60 with integer division, so 150 shows as 2分钟.
        teacherText.setText(bill.getString("teacher_name") + " · " + bill.getInt("duration") / 60 + "分钟");
        teacherText.setOnClickListener(new ConsumptionTeacherInfoClickListener(this, bill.getInt("teacher_user_id")));
        amountText.setText(PayUtils.formatMoney(bill.getInt("amount")) + "元");
        int status = bill.getInt("status");
        // Status 0 is pending and 1 is paid; any other value shows as refunded.
        statusText.setText(status == 0 ? "待确认" : status == 1 ? "已支付" : "已退款");
        // Also writes the cached user balance, so other screens reading UserInfo see the amount
        // from this bill.
        showBalance(bill.getInt("remain_balance"));
        // Confirm is offered only while the bill is pending, and refund only once it is paid.
        confirmButton.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        refundButton.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        chargeButton.setVisibility(View.GONE); // offered again when a confirm finds the balance short
        // Old rows are removed so a reload does not stack a second copy of the items.
        itemsLayout.removeAllViews();
        JSONArray items = bill.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_consumption, itemsLayout, false);
            ((TextView) row.findViewById(R.id.consumption_item_title)).setText(item.getString("title"));
            ((TextView) row.findViewById(R.id.consumption_item_amount)).setText(PayUtils.formatMoney(item.getInt("amount")) + "元");
            // Each row's query button carries that row's own item_id, while `itemId` keeps only
            // the first row's.
            row.findViewById(R.id.consumption_item_query).setOnClickListener(
                    new ConsumptionDetailsQueryClickListener(this, item.getInt("item_id")));
            itemsLayout.addView(row);
            if (i == 0) {
                itemId = item.getInt("item_id");
            }
        }
    }

    private void showBalance(int remainBalance) {
        // The cached balance is stored as the formatted string, the same text shown on this
        // screen.
        UserInfo.getInstance().setCashBalance(PayUtils.formatMoney(remainBalance));
        balanceText.setText("余额：" + PayUtils.formatMoney(remainBalance) + "元");
    }

    public class LoadDetailsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressDialog("加载中...");
        }

        @Override
        protected String doInBackground(Void... params) {
            return AccountApi.getInstance().getBill(trainingId());
        }

        @Override
        protected void onPostExecute(String response) {
            dismissProgress();
            // A non-zero status swaps in the error view. The server message is toasted only when a
            // response came back.
            boolean ok = ResponseChecker.getStatus(response) == 0;
            contentView.setVisibility(ok ? View.VISIBLE : View.GONE);
            errorView.setVisibility(ok ? View.GONE : View.VISIBLE);
            if (ok) {
                try {
                    // If a key is missing, this throws midway and leaves the fields filled before
                    // the error in place; it is only logged.
                    showBill(response);
                } catch (Exception e) {
                    AppLogger.error("ConsumptionDetails", "bad bill: " + e);
                }
            } else if (response != null) {
                ToastUtil.show(ResponseChecker.getMessage(response));
            }
        }
    }

    public class QueryDetailTask extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... params) {
            // params[0] is the item id passed by the query listener.
            return AccountApi.getInstance().queryBillItem(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            if (ResponseChecker.getStatus(response) != 0) {
                ToastUtil.show(response == null ? "请检查网络!" : ResponseChecker.getMessage(response));
                return;
            }
            try {
                JSONObject item = new JSONObject(ResponseChecker.getData(response));
                // Inflated with no parent because the view becomes the dialog's content via
                // setView.
                View view = LayoutInflater.from(ConsumptionDetailsActivity.this).inflate(R.layout.dialog_consumption_item, null);
                ((TextView) view.findViewById(R.id.consumption_dialog_title)).setText(item.getString("title"));
                ((TextView) view.findViewById(R.id.consumption_dialog_detail)).setText(item.getString("detail"));
                AlertDialog dialog = new AlertDialog.Builder(ConsumptionDetailsActivity.this).setView(view).create();
                // The refresh and close buttons each get the dialog, so either can dismiss it,
                // which triggers the dismiss listener.
                view.findViewById(R.id.consumption_dialog_refresh).setOnClickListener(
                        new DialogConfirmClickListener(ConsumptionDetailsActivity.this, dialog));
                view.findViewById(R.id.consumption_dialog_close).setOnClickListener(
                        new DialogDismissClickListener(ConsumptionDetailsActivity.this, dialog));
                dialog.setOnDismissListener(new ConsumptionDialogDismissListener(ConsumptionDetailsActivity.this));
                dialog.show();
            } catch (Exception e) {
                AppLogger.error("ConsumptionDetails", "bad item: " + e);
            }
        }
    }

    public class ConfirmTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return AccountApi.getInstance().confirmBill(trainingId());
        }

        @Override
        protected void onPostExecute(String response) {
            int status = ResponseChecker.getStatus(response);
            if (status == 0) {
                ToastUtil.show("账单已确认");
                // A confirmed bill is reloaded so the status, buttons and balance all come from
                // the server.
                new LoadDetailsTask().execute();
            } else {
                ToastUtil.show(response == null ? "请检查网络!" : ResponseChecker.getMessage(response));
                // 余额不足: offer the top-up.
                chargeButton.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public class RefundTask extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... params) {
            return AccountApi.getInstance().refundBillItem(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            // Only success reloads the bill; a failure leaves the screen as it was and shows the
            // message.
            if (ResponseChecker.getStatus(response) == 0) {
                ToastUtil.show("退款成功");
                new LoadDetailsTask().execute();
            } else {
                ToastUtil.show(response == null ? "请检查网络!" : ResponseChecker.getMessage(response));
            }
        }
    }
}
