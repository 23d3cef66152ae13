/*
 * Shows one mall item passed in the launching intent, pre-fills the buyer's phone and QQ from
 * UserInfo, and collects the contact details needed to redeem it. In onCreate, findViews,
 * showGoodsInfo and initViews must run in that order, because each one uses fields set by the one
 * before. Submission goes through SubmitGoodsTask. Its onPreExecute locks the button,
 * doInBackground sends the order and maps the reply to a code, and onPostExecute updates the
 * progress dialog and queues a follow-up task on the shared timer two seconds later. Static
 * accessors hand the private views, item and checks to code that holds only the activity instance.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.ConvertGoodsResetTimerTask;
import unnamed.ConvertGoodsSubmitClickListener;
import unnamed.ConvertGoodsTimerTask;
import unnamed.ImageUtils;
import unnamed.MallStatsReporter;
import unnamed.ResponseChecker;

/**
 * convert goods page
 */
public class ConvertGoodsActivity extends BackActionBarActivity {
    /**
     * Intent key for the parcelable MallItem. It must be present, because showGoodsInfo
     * dereferences the item directly.
     */
    public static final String EXTRA_GOODS_ITEM = "GOODSITEM";
    private EditText nameET;
    private EditText phoneET;
    private EditText qqET;
    private EditText adressET;
    private EditText noteET;
    private LinearLayout addressParent;
    private LinearLayout optionalParent;
    private ImageView imageview;
    private MallItem item;
    private TextView tvTitle;
    private TextView tvRealMoney;
    private TextView tvVirtualMoney;
    private Button submitBtn;
    /**
     * Minimum gap between accepted submit clicks. lastClickTime stores only accepted clicks and
     * starts at 0, so the first click always passes.
     */
    private static final long CLICK_INTERVAL_MS = 2000;
    private long lastClickTime = 0;
    /** Runs the 2000 ms steps after a submission; cancelled with the screen. */
    private final Timer timer = new Timer();

    /**
     * Static accessors expose private state to code that holds only the activity instance.
     */
    public static Button getSubmitButton(ConvertGoodsActivity activity) {
        return activity.submitBtn;
    }

    public static boolean validateFields(ConvertGoodsActivity activity, ArrayList<String> missingFields) {
        return activity.collectMissingFields(missingFields);
    }

    public static boolean canSubmitNow(ConvertGoodsActivity activity) {
        return activity.checkClickInterval();
    }

    public static MallItem getItem(ConvertGoodsActivity activity) {
        return activity.item;
    }

    public static EditText getPhoneET(ConvertGoodsActivity activity) {
        return activity.phoneET;
    }

    public static EditText getQQET(ConvertGoodsActivity activity) {
        return activity.qqET;
    }

    public static EditText getNameET(ConvertGoodsActivity activity) {
        return activity.nameET;
    }

    public static EditText getAdressET(ConvertGoodsActivity activity) {
        return activity.adressET;
    }

    public static EditText getNoteET(ConvertGoodsActivity activity) {
        return activity.noteET;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("兑换商品");
        findViews();

        showGoodsInfo();
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.convert_goods_layout;
    }


    /**
     * Fills the title and both prices from the item. The image is loaded only when a URL is set;
     * otherwise the ImageView keeps what the layout gives it.
     */
    private void showGoodsInfo() {
        item = getIntent().getParcelableExtra(EXTRA_GOODS_ITEM);
        tvVirtualMoney.setText("" + item.getVirtualMoney());
        tvTitle.setText("" + item.getTitle());
        tvRealMoney.setText("" + item.getRealMoney());
        if (item.getImageUrl() != null) {
            ImageUtils.loadInto(imageview, item.getImageUrl(), true);
        }
    }

    private void findViews() {
        nameET = (EditText) findViewById(R.id.activity_convert_goods_namefiled);
        phoneET = (EditText) findViewById(R.id.activity_convert_goods_phonefiled);
        qqET = (EditText) findViewById(R.id.activity_convert_goods_qqfiled);
        adressET = (EditText) findViewById(R.id.activity_convert_goods_addressfiled);
        noteET = (EditText) findViewById(R.id.activity_convert_goods_notefiled);
        addressParent = (LinearLayout) findViewById(R.id.activity_convert_goods_addressLL);
        tvTitle = (TextView) findViewById(R.id.goods_title);
        tvVirtualMoney = (TextView) findViewById(R.id.virtual_money);
        tvRealMoney = (TextView) findViewById(R.id.real_money);
        imageview = (ImageView) findViewById(R.id.goods_img);
        submitBtn = (Button) findViewById(R.id.activity_convert_goods_submit);

    }

    /**
     * With isAttempt true this is the in-progress state before the request. With false it is the
     * finished state: a non-null tips replaces the default success message, and a
     * ConvertGoodsTimerTask is queued.
     */
    private void showSubmitState(boolean isAttempt, String tips) {
        if (isAttempt) {
            showProgressDialog("提交申请中");
            getSubmitButton(this).setEnabled(false);
            getSubmitButton(this).setText("正在申请");
        } else {
            if (tips != null) {
                updateProgressDialog(tips);
            } else {
                // The success text subtracts the coin price, the value displayed in tvVirtualMoney.
                updateProgressDialog("申请成功，等待审核，学币-" + item.getVirtualMoney());
            }
            // The screen's timer runs the task 2000 ms later, off the UI thread.
            TimerTask task = new ConvertGoodsTimerTask(this);
            timer.schedule(task, 2000);
        }
    }

    /**
     * Used for result code 0. It queues ConvertGoodsResetTimerTask instead of
     * ConvertGoodsTimerTask, after the same 2000 ms delay.
     */
    private void showSubmitFailed() {
        updateProgressDialog("申请失败！请稍后重试");
        TimerTask task = new ConvertGoodsResetTimerTask(this);
        timer.schedule(task, 2000);
    }

    /**
     * Throttles submits. A click at 10000 ms is accepted and stored. One at 11500 ms fails (1500 <
     * 2000) and leaves the stored time unchanged, so a click at 12000 ms is accepted again.
     */
    private boolean checkClickInterval() {
        boolean canSubmit = false;
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= CLICK_INTERVAL_MS) {
            canSubmit = true;
            lastClickTime = now;
        }
        return canSubmit;
    }

    /**
     * A null field, or one holding only whitespace, counts as empty.
     */
    private boolean isFilled(EditText editText) {
        return editText != null && !editText.getText().toString().trim().equals("");
    }

    /**
     * Checks name, phone and QQ, plus the address when the item type is 1; the note is never
     * required. The prompt is added to missingFields even when everything is filled, so only the
     * returned flag tells whether something is missing. Example: a blank name on a type 2 item
     * gives "请将以下信息补充完整： 姓名 " and false.
     */
    private boolean collectMissingFields(ArrayList<String> missingFields) {
        boolean validated = true;
        StringBuilder tipsBuilder = new StringBuilder();
        tipsBuilder.append("请将以下信息补充完整：");
        if (!isFilled(nameET)) {
            tipsBuilder.append(" 姓名 ");
            validated = false;
        }
        if (!isFilled(phoneET)) {
            tipsBuilder.append(" 电话 ");
            validated = false;
        }
        if (!isFilled(qqET)) {
            tipsBuilder.append(" QQ ");
            validated = false;
        }
        if (item.getType() == 1) {
            if (!isFilled(adressET)) {
                tipsBuilder.append(" 收货地址 ");
                validated = false;
            }
        }
        missingFields.add(tipsBuilder.toString());
        return validated;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending 2000 ms task, so none runs after the screen is gone. A
        // cancelled Timer cannot be scheduled again.
        timer.cancel();
    }

    private void initViews() {
        // The QQ value goes through int. A null or non-numeric value, or one beyond int range, is
        // only logged and leaves the field as laid out. Leading zeros are dropped, so "0123"
        // becomes "123".
        String qq = UserInfo.getInstance().getQQ();
        try {
            int qqNumber = Integer.parseInt(qq);
            qqET.setText("" + qqNumber);
        } catch (Exception e) {
            AppLogger.error("ConvertGoodsActivity", "qq error: " + e.toString());
        }

        phoneET.setText(UserInfo.getInstance().getTelephone());
        // Only type 1 shows the address block, which matches the address check in
        // collectMissingFields. Types 2 and 3 hide it, and any other value keeps the layout's
        // visibility.
        switch (item.getType()) {
            case 1:
                addressParent.setVisibility(View.VISIBLE);
                break;
            case 2:
                addressParent.setVisibility(View.GONE);
                break;
            case 3:
                addressParent.setVisibility(View.GONE);
                break;
        }

        submitBtn.setOnClickListener(new ConvertGoodsSubmitClickListener(this));
    }

    /**
     * The form values are captured when the task is built, so later edits are not sent.
     */
    public class SubmitGoodsTask extends AsyncTask<Void, Void, Integer> {
        int userId;
        int goodsId;
        String telephone;
        String qq;
        String userName;
        String address;
        String note;

        public SubmitGoodsTask(int userId, int goodsId, String telephone, String qq, String userName, String address, String note) {
            this.userId = userId;
            this.goodsId = goodsId;
            this.telephone = telephone;
            this.qq = qq;
            this.userName = userName;
            this.address = address;
            this.note = note;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String paramText = "user_id:" + userId + ",goold_id:" + goodsId + ",telephone:" + telephone + ",qq:" + qq + ",user_name:" + userName + ",address:" + address + ", note:" + note;
            AppLogger.debug("ConvertGoodsActivity", "param: " + paramText);
            // Both ids are sent as decimal strings.
            String response = AccountApi.getInstance().submitGoodsOrder("" + userId, "" + goodsId, telephone, qq, userName, address, note);
            AppLogger.debug("ConvertGoodsActivity", "res:" + response);
            int result = 0;
            // A reply containing "Timeout" is checked first and gives 2 without its status being
            // read. Status 0 gives 1. A null reply or any other status gives 0.
            if (response != null && response.contains("Timeout")) {
                result = 2;
            } else if (response != null && ResponseChecker.getStatus(response) == 0) {
                result = 1;
            } else {
                result = 0;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            showSubmitState(true, null);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The stats report and RESULT_OK are issued for every outcome, including failure.
            MallStatsReporter mallReporter = new MallStatsReporter();
            mallReporter.execute();

            setResult(RESULT_OK);
            if (result == 1) {
                // 提交成功
                showSubmitState(false, null);

            } else if (result == 2) {
                // 网络异常
                showSubmitState(false, "网络异常，请在网络良好情况查看“我的物品”");
            } else {
                showSubmitFailed();
            }
        }

    }
}
