/*
 * Shows the outcome of a charge from the Indent and WhiteBoardExtraData passed in the intent
 * extras. onCreate reads the extras, fills the views according to the indent type, and sets the
 * action button's visibility from AppConfig.homeworkEnabled and ObtezoUtils.chargeSource. It then
 * starts a LoadFromServerTask and, when the indent carries a redirect URL, shows a progress dialog
 * and posts OpenBrowserRunnable two seconds later. onDestroy drops any pending redirect and resets
 * chargeSource to 0.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.payment.PayUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.ChargeSuccessClickListener;
import unnamed.ChargeSuccessRechargeDialogListener;
import unnamed.DismissDialogListener;
import unnamed.LoadFromServerTask;
import unnamed.OpenBrowserRunnable;

public class ChargeSuccessfulActivity extends BackActionBarActivity
{
    private TextView titleText;
    private TextView amountText;
    private ImageView statusIcon;
    private TextView payTypeText;
    private TextView orderIdText;
    private TextView timeText;
    private TextView descText;
    private Button actionButton;
    private TextView hintText;
    private TextView noteText;
    private int type;
    private Indent indent;
    private WhiteBoardExtraData extraData;
    /**
     * Created on the UI thread, so the delayed redirect runs on the main looper.
     */
    private Handler handler = new Handler();

    /**
     * Static accessors that give code outside the class the indent and the extras.
     */
    public static Indent getIndent(ChargeSuccessfulActivity activity)
    {
        return activity.indent;
    }

    public static WhiteBoardExtraData getExtraData(ChargeSuccessfulActivity activity)
    {
        return activity.extraData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("充值成功");
        // readIntent must come before bindViews, because bindViews reads the indent.
        readIntent();
        bindViews();

        // When homework is disabled, the button is made INVISIBLE and keeps its space. Otherwise
        // chargeSource 2 or 3 shows the button and hint, and any other value hides both with GONE.
        if (!AppConfig.homeworkEnabled) {
            actionButton.setVisibility(View.INVISIBLE);
        } else {
            boolean showButton = false;
            switch (ObtezoUtils.chargeSource) {
                case 2:
                case 3:
                    showButton = true;
                    break;
                default:
                    break;
            }
            updateButtons(showButton);
        }
        loadFromServer();
        // 如果有活动url 跳转到活动界面
        if (hasRedirectUrl()) {
            showProgressDialog("正在跳转充值活动页面...");
            // The browser opens 2000 ms later unless onDestroy removes the callback first.
            handler.postDelayed(new OpenBrowserRunnable(this), 2000);
        }
    }

    private boolean hasRedirectUrl()
    {
        // A null indent or an empty URL means no redirect.
        return indent != null && !TextUtils.isEmpty(indent.redirectUrl);
    }

    @Override
    protected int getLayoutResId()
    {
        return 2130903080;
    }

    private void readIntent()
    {
        Bundle bundle = getIntent().getExtras();
        extraData = bundle.getParcelable("wbExtraData");
        indent = bundle.getParcelable("INDENT");
    }

    private void loadFromServer()
    {
        new LoadFromServerTask().execute();
    }

    private void bindViews()
    {
        titleText = (TextView) findViewById(R.id.title);
        statusIcon = (ImageView) findViewById(R.id.icon_status);
        orderIdText = (TextView) findViewById(R.id.order_id);
        timeText = (TextView) findViewById(R.id.time);
        descText = (TextView) findViewById(R.id.desc);
        actionButton = (Button) findViewById(R.id.btn_return);
        hintText = (TextView) findViewById(R.id.hint);
        amountText = (TextView) findViewById(R.id.amount);
        payTypeText = (TextView) findViewById(R.id.pay_type);
        noteText = (TextView) findViewById(R.id.order_note);
        // With a null indent, the type-dependent texts keep their layout defaults.
        if (indent != null) {
            type = indent.getType();
            switch (type) {
                // Type 1 and unknown types share one layout: a plus sign, the formatted amount and
                // a fixed note.
                case 1:
                    titleText.setText("充值成功");
                    statusIcon.setVisibility(View.GONE);
                    amountText.setVisibility(View.VISIBLE);
                    amountText.setText("+" + PayUtils.formatMoney(indent.getAmount()) + "元");
                    payTypeText.setVisibility(View.GONE);
                    noteText.setText("阿凡题辅导充值");
                    break;
                case 2:
                    titleText.setText(indent.getTitle());
                    statusIcon.setBackgroundResource(2130837693);
                    payTypeText.setVisibility(View.VISIBLE);
                    String note = indent.getNote();
                    String payType = null;
                    // The note is split on colons, and only a split into exactly two parts shows
                    // the second part. For example, "a:b" shows "b", while "a:b:c" and "a:" (split
                    // drops the trailing empty part) leave the note unchanged.
                    if (!TextUtils.isEmpty(note) && note.indexOf(":") != -1) {
                        String[] parts = note.split(":");
                        if (parts.length == 2) {
                            payType = parts[1];
                            noteText.setText(payType);
                        }
                    }
                    break;
                case 3:
                    titleText.setText(indent.getTitle());
                    statusIcon.setBackgroundResource(2130837692);
                    payTypeText.setVisibility(View.VISIBLE);
                    String failedNote = indent.getNote();
                    String failedPayType = null;
                    if (!TextUtils.isEmpty(failedNote) && failedNote.indexOf(":") != -1) {
                        String[] parts = failedNote.split(":");
                        if (parts.length == 2) {
                            failedPayType = parts[1];
                            noteText.setText(failedPayType);
                        }
                    }

                    // add retry dialog
                    if (indent.getRetryFlag() == 1) {// 可重试
                        showRetryDialog();
                    }
                    break;
                default:
                    titleText.setText("充值成功");
                    statusIcon.setVisibility(View.GONE);
                    amountText.setVisibility(View.VISIBLE);
                    amountText.setText("+" + PayUtils.formatMoney(indent.getAmount()) + "元");
                    payTypeText.setVisibility(View.GONE);
                    noteText.setText("阿凡题辅导充值");
            }

            orderIdText.setText(String.valueOf(indent.getOrderNo()));
            timeText.setText(Indent.formatTime(indent.getCreateTime()));
            descText.setText(indent.getDescription());
        }
        actionButton.setOnClickListener(new ChargeSuccessClickListener(this));
    }

    private void updateButtons(boolean show)
    {
        // The button and its hint are always shown or hidden together.
        actionButton.setVisibility(show ? View.VISIBLE : View.GONE);
        hintText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 支付失败重试对话框
     */
    private void showRetryDialog()
    {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(getResources().getString(2131165244));
        // set confirm button
        dialogBuilder.setPositiveButton(getResources().getString(2131165243),
                new ChargeSuccessRechargeDialogListener(this)); // click recharge
        // set cancel button
        dialogBuilder.setNegativeButton(getResources().getString(2131165242), new DismissDialogListener(this));
        dialogBuilder.create().show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A redirect not yet opened is dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        // Resetting chargeSource stops this screen's source from affecting the next charge.
        ObtezoUtils.chargeSource = 0;
    }
}
