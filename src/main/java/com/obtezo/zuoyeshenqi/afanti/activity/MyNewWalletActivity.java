/*
 * Shows the signed-in user's wallet: balance, red-packet count, unpaid orders, a package banner,
 * and a member or non-member card. Each resume calls refreshData. If the user is logged out, it
 * opens the login screen; otherwise it starts GetCashBalanceTask, and for one channel it also
 * queues a remaining-homework request. The task shows a progress dialog and fetches the wallet
 * text off the main thread. handleWalletResult then parses it on the main thread, fills the views
 * and publishes the balance to UserInfo. Switching cards is a two-step flip: playFlip rotates the
 * container, then FlipAnimationListener posts PageSwitchRunnable, which swaps the card and rotates
 * it back.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.payment.PayUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.CashBalanceChangeListener;
import unnamed.HttpRequest;
import unnamed.MemberClickListener;
import unnamed.NetworkManager;
import unnamed.NonMemberClickListener;
import unnamed.PackageBannerClickListener;
import unnamed.RemainHomeworkCallback;
import unnamed.RotateFlipAnimation;
import unnamed.ToastUtil;

public class MyNewWalletActivity extends BackActionBarActivity {
    /**
     * Request code for the login screen opened by refreshData; onActivityResult uses it to close
     * this screen when the user returns still logged out.
     */
    private final static int REQUEST_LOGIN = 1000;

    private final String logTag = MyNewWalletActivity.class.getSimpleName();

    private Button actionButton;
    private LinearLayout errorLayout;
    private ImageButton retryButton;
    private FrameLayout contentLayout;
    private ViewGroup flipContainer;

    private View memberView, nonMemberView;
    private TextView memberDeadlineText;
    private TextView memberDaysText;
    private TextView rechargeTitleText;
    private int memberRemainDays;
    private String memberDeadline;
    private ArrayList<ImageView> pageIndicators;
    private ViewGroup pageIndicatorGroup;
    /**
     * Number of indicator dots built in initViews. It must be at least 2, because indices 0 and 1
     * are added to the group and read in handleWalletResult and PageSwitchRunnable; dots past the
     * second are built but never added.
     */
    private int pageCount = 2;
    private boolean loaded = false;

    private ImageView pendingDot;
    private RelativeLayout walletContainer;
    private TextView balanceLabel;
    private TextView balanceText;
    private RelativeLayout packageBanner;
    private TextView packageMessageText;
    private TextView availableCouponText;
    private TextView pendingPaymentText;
    private boolean isMember = false;
    private int unpaidOrders = 0;
    private UserInfo.OnCashBalanceChangeListener cashBalanceListener;
    private int redPacketCount;
    private int remainBalance;
    private ArrayList<Expense> expenses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("充值");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from any screen started here shows fresh wallet
        // data.
        refreshData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_wallet_layout;
    }

    void initViews() {
        retryButton = (ImageButton) findViewById(R.id.retry_to_get_cash);
        actionButton = (Button) findViewById(R.id.my_wallet_sub_action_button);
        errorLayout = (LinearLayout) findViewById(R.id.my_wallet_sub_error_layout);
        flipContainer = (ViewGroup) findViewById(R.id.flip_container);

        nonMemberView = findViewById(R.id.non_member_page);
        rechargeTitleText = (TextView) findViewById(R.id.recharge_detail_text);
        nonMemberView.setOnClickListener(new NonMemberClickListener(this));

        balanceText = (TextView) findViewById(R.id.balanceText);

        memberView = findViewById(R.id.member_page);
        memberView.setOnClickListener(new MemberClickListener(this));

        memberDeadlineText = (TextView) findViewById(R.id.member_deadline);
        memberDaysText = (TextView) findViewById(R.id.remain_days);
        pageIndicatorGroup = (ViewGroup) findViewById(R.id.page_indicator);

        contentLayout = (FrameLayout) findViewById(R.id.my_wallet_sub_content_layout);

        pageIndicators = new ArrayList<>();
        // applyDimension multiplies dp by the display density, and the cast drops any fraction; at
        // density 2.0 the padding is 12 px and each dot is 36 by 18 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            imageView.setLayoutParams(params);
            // Fully transparent background, so only the indicator image is drawn.
            imageView.setBackgroundColor(Color.argb(0, 255, 255, 255));
            imageView.setPadding(padding, 0, padding, 0);
            pageIndicators.add(imageView);
            // The first dot starts large and the rest small; handleWalletResult and
            // PageSwitchRunnable later swap these two images to mark the shown card.
            if (i == 0) {
                pageIndicators.get(i).setImageResource(R.drawable.indicator_cell_big);
            } else {
                pageIndicators.get(i).setImageResource(R.drawable.indicator_cell_small);
            }
        }
        pageIndicatorGroup.setVisibility(View.VISIBLE);
        // Clears any children from the layout so that only the dots built here are shown.
        pageIndicatorGroup.removeAllViews();
        pageIndicatorGroup.addView(pageIndicators.get(0));
        pageIndicatorGroup.addView(pageIndicators.get(1));

        pendingDot = (ImageView) findViewById(R.id.wallet_pending_dot);
        packageBanner = (RelativeLayout) findViewById(R.id.package_banner);
        packageMessageText = (TextView) findViewById(R.id.package_info_text);
        availableCouponText = (TextView) findViewById(R.id.available_coupon_detail);
        pendingPaymentText = (TextView) findViewById(R.id.pending_payment);
    }

    private void initExpenseList() {
        expenses = new ArrayList<>();
    }

    private void registerBalanceListener() {
        cashBalanceListener = new CashBalanceChangeListener(this);
        UserInfo.getInstance().addOnCashBalanceChangeListener(cashBalanceListener);
    }

    /**
     * When show is true, the retry button appears and both the content and the error layout are
     * hidden; false does the reverse. handleWalletResult picks the value from whether the fetch
     * returned any text.
     */
    void showErrorState(boolean show) {
        if (show) {
            retryButton.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.INVISIBLE);
        } else {
            retryButton.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 64 from any request reloads the wallet; because this check comes first,
        // it also wins for the login request.
        if (resultCode == 64) {
            refreshData();
        } else if (requestCode == REQUEST_LOGIN) {
            // Whether user is logged in.
            if (!ObtezoUtils.isLoggedIn()) {
                // Leaving the login screen while still logged out closes the wallet.
                finish();
            }
        }
    }

    /**
     * Without a login this only opens the login screen; the wallet fetch waits for the resume
     * after the user returns.
     */
    private void refreshData() {
        // User not logged in.
        if (!ObtezoUtils.isLoggedIn()) {
            // Bring user to login screen.
            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            // The result of this fetch arrives in handleWalletResult on the main thread.
            new GetCashBalanceTask().execute();
            // Only this one channel also asks the server for remaining homework; the reply goes to
            // RemainHomeworkCallback, which is given this activity.
            if (ObtezoUtils.getChannel().equals("cn_afanti_zuoyeba")) {
                HttpRequest httpRequest =
                        new HttpRequest.Builder()
                                .setUrl(ObtezoUtils.BASE_URL + "/answer/get_student_homework_remain/")
                                .addParam("user_id", UserInfo.getInstance().userID)
                                .setListener(new RemainHomeworkCallback(this))
                                .build();

                // Send volley request.
                NetworkManager.getInstance().add(httpRequest);
            }
        }
    }

    /**
     * First half of a flip: rotates flipContainer about its centre from startDegree to endDegree
     * over 100 ms, speeding up. For a 720 by 400 px container the pivot is (360, 200). fillAfter
     * keeps the end angle on screen until PageSwitchRunnable swaps the card and starts the second
     * half.
     */
    private void playFlip(final int targetPage, float startDegree, float endDegree) {
        float centerX = flipContainer.getWidth() / 2F;
        float centerY = flipContainer.getHeight() / 2F;
        RotateFlipAnimation rotateFlipAnimation = new RotateFlipAnimation(startDegree, endDegree,
                centerX, centerY, 310F, true);
        rotateFlipAnimation.setDuration(100);
        rotateFlipAnimation.setFillAfter(true);
        rotateFlipAnimation.setInterpolator(new AccelerateInterpolator());
        rotateFlipAnimation.setAnimationListener(new FlipAnimationListener(targetPage));
        flipContainer.startAnimation(rotateFlipAnimation);
    }

    public void onClickBonus(View view) {
        Intent intent = new Intent(MyNewWalletActivity.this, BonusActivity.class);
        startActivity(intent);
    }

    public void onClickConsumeHis(View view) {
        Intent intent = new Intent(this, ConsumeHistoryActivity.class);
        Bundle bundle = new Bundle();
        // These values go into a nested bundle stored under the extra "EXPENSES", so the receiving
        // screen must read that bundle rather than top-level extras.
        bundle.putParcelableArrayList("EXPENSES", expenses);
        bundle.putInt("expenseAmount", remainBalance);
        bundle.putBoolean("isVIP", isMember);
        bundle.putInt("luckmoney", redPacketCount);
        intent.putExtra("EXPENSES", bundle);
        startActivity(intent);
    }

    public void onClickChargeHis(View view) {
        Intent intent = new Intent(this, ChargeListActivity.class);
        startActivity(intent);
    }

    public void onClickCharge(View view) {
        // Both static source markers are set before the launch, so they already hold these values
        // when ChargeActivity is created.
        ObtezoUtils.chargeSourcePage = 2;
        ChargeActivity.sourcePage = 1;
        Intent intent = new Intent(this, ChargeActivity.class);
        startActivity(intent);
    }

    public void onClickNoNetWork(View view) {
        // Retry only refetches the balance; unlike refreshData, it skips the login check and the
        // homework request.
        new GetCashBalanceTask().execute();
    }

    /**
     * This task is used to get cash balance.
     *
     */
    public class GetCashBalanceTask extends AsyncTask<Void, Void, String> {
        private final static String LOG_TAG = "GetCashBalanceTask";

        /** The wallet this task loads, for the banner's listener. */
        public MyNewWalletActivity getActivity() {
            return MyNewWalletActivity.this;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread; the raw response text, which may be empty, is handed to
            // onPostExecute.
            return fetchWalletInfo(params);
        }

        @Override
        public void onPostExecute(String result) {
            handleWalletResult(result);
        }

        /**
         * Runs on the main thread before the background step, so the dialog shows while
         * getWalletInfo runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("加载中．．．");
        }

        protected String fetchWalletInfo(Void... params) {
            return AccountApi.getInstance().getWalletInfo();
        }

        public void handleWalletResult(String result) {
            // Dismissed first, so neither the error path nor a parse exception leaves the dialog
            // open.
            dismissProgress();
            // An empty or null response shows the retry state and leaves every field as it was.
            if (TextUtils.isEmpty(result)) {
                // Show error page.
                showErrorState(true);
            } else {
                showErrorState(false);  // Hide error page.
                try {
                    // Bad JSON or a missing required key throws and is only logged in the catch
                    // below. The error state is already cleared by then, so the screen keeps its
                    // earlier values.
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String msg = json.getString("msg");
                    // msg and data are read before status is checked, so a reply without a data
                    // object throws even when status is non-zero, and no toast appears.
                    JSONObject data = json.getJSONObject("data");

                    if (status == 0) {
                        JSONObject userAccount = data.getJSONObject("user_account");
                        memberRemainDays = userAccount.getInt("member_remain_days");
                        memberDeadline = userAccount.getString("member_deadline");

                        // Only member_user equal to 1 counts as a member; any other number is
                        // treated as a non-member.
                        if (userAccount.getInt("member_user") == 1) {
                            isMember = true;
                        } else {
                            isMember = false;
                        }
                        // unpaid_orders is optional and defaults to 0; every other account key
                        // read here is required.
                        unpaidOrders = userAccount.optInt("unpaid_orders", 0);
                        redPacketCount = userAccount.getInt("red_packet_num");

                        JSONObject packageStatus = userAccount.getJSONObject("package_status");
                        int isShow = packageStatus.getInt("is_show");
                        String packageMsg = packageStatus.getString("msg");
                        final String nextUrl = packageStatus.getString("next_url");
                        final int showHistory = packageStatus.getInt("show_history");
                        // An is_show of 1 shows the banner and any other value hides it; its text
                        // and click listener are set either way.
                        packageBanner.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
                        packageMessageText.setText(packageMsg);
                        // The listener is given this task together with the link and history flag
                        // from this response.
                        packageBanner.setOnClickListener(new PackageBannerClickListener(this, showHistory, nextUrl));
                        remainBalance = userAccount.getInt("remain_balance");
                        // Members see the member card with the dots visible and the first dot
                        // large; both cards stay clickable.
                        if (isMember) {
                            memberDaysText.setText(String.valueOf(memberRemainDays));
                            memberDeadlineText.setText("|" + memberDeadline);
                            memberView.setClickable(true);
                            nonMemberView.setClickable(true);
                            memberView.setVisibility(View.VISIBLE);
                            nonMemberView.setVisibility(View.INVISIBLE);
                            pageIndicators.get(1).setImageResource(R.drawable.indicator_cell_small);
                            pageIndicators.get(0).setImageResource(R.drawable.indicator_cell_big);
                            pageIndicatorGroup.setVisibility(View.VISIBLE);
                        } else {
                            // Non-members get zero days and a notice in place of the deadline.
                            // Both cards are made unclickable and the dots are hidden.
                            memberDaysText.setText("0");
                            memberDeadlineText.setText("|您不是会员哦！");
                            nonMemberView.setClickable(false);
                            memberView.setClickable(false);
                            pageIndicatorGroup.setVisibility(View.INVISIBLE);
                            nonMemberView.setVisibility(View.VISIBLE);
                            memberView.setVisibility(View.INVISIBLE);
                        }

                        // Publishes the formatted balance to the shared UserInfo, so readers there
                        // get the same value shown in balanceText.
                        UserInfo.getInstance().setCashBalance(PayUtils.formatMoney(remainBalance));

                        balanceText.setText(PayUtils.formatMoney(remainBalance));
                        // For example, 3 red packets gives "3个可用"; zero or fewer clears the text.
                        if (redPacketCount > 0) {
                            availableCouponText.setText(redPacketCount + "个可用");
                        } else {
                            availableCouponText.setText("");
                        }
                        // A positive count shows the dot and text such as "2个待支付"; otherwise both
                        // are cleared.
                        if (unpaidOrders > 0) {
                            pendingDot.setVisibility(View.VISIBLE);
                            pendingPaymentText.setText(unpaidOrders + "个待支付");
                        } else {
                            pendingDot.setVisibility(View.INVISIBLE);
                            pendingPaymentText.setText("");
                        }

                    } else {
                        // A non-zero status only shows the server message, and the views keep
                        // their earlier values.
                        ToastUtil.show(msg);
                    }
                } catch (Exception e) {
                    AppLogger.debug(LOG_TAG, "GetCashBalanceTask, error " + e);
                }
            }
        }
    }

    /**
     * These static accessors give outside classes the private balance and title views and a way to
     * start playFlip on a given activity.
     */
    public static TextView getBalanceText(MyNewWalletActivity activity) {
        return activity.balanceText;
    }

    public static void startFlip(MyNewWalletActivity activity, int targetPage,
                                 float startDegree, float endDegree) {
        activity.playFlip(targetPage, startDegree, endDegree);
    }

    public static TextView getRechargeTitleText(MyNewWalletActivity activity) {
        return activity.rechargeTitleText;
    }

    /**
     * Links the two halves of the flip. When the first rotation ends, it posts the page switch to
     * flipContainer's queue, so the swap and the second rotation run after this callback returns.
     */
    final class FlipAnimationListener implements Animation.AnimationListener {
        private final int targetPage;

        private FlipAnimationListener(int targetPage) {
            this.targetPage = targetPage;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            flipContainer.post(new PageSwitchRunnable(targetPage));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Second half of the flip: swaps the visible card and the dot images, moves focus to the shown
     * card, then rotates from 90 to 0 degrees over 300 ms, slowing down.
     */
    final class PageSwitchRunnable implements Runnable {
        private final int targetPage;

        public PageSwitchRunnable(int targetPage) {
            this.targetPage = targetPage;
        }

        @Override
        public void run() {

            float centerX = flipContainer.getWidth() / 2F;
            float centerY = flipContainer.getHeight() / 2F;
            RotateFlipAnimation rotateFlipAnimation;
            // Page 1 shows the member card and makes the first dot large; any other value shows
            // the non-member card and makes the second dot large.
            if (targetPage == 1) {
                nonMemberView.setVisibility(View.GONE);
                memberView.setVisibility(View.VISIBLE);
                pageIndicators.get(1).setImageResource(R.drawable.indicator_cell_small);
                pageIndicators.get(0).setImageResource(R.drawable.indicator_cell_big);

                memberView.requestFocus();
                rotateFlipAnimation = new RotateFlipAnimation(90f, 0f, centerX, centerY, 310f, false);

            } else {
                memberView.setVisibility(View.GONE);
                nonMemberView.setVisibility(View.VISIBLE);
                pageIndicators.get(1).setImageResource(R.drawable.indicator_cell_big);
                pageIndicators.get(0).setImageResource(R.drawable.indicator_cell_small);

                nonMemberView.requestFocus();
                rotateFlipAnimation = new RotateFlipAnimation(90f, 0f, centerX, centerY, 310f, false);

            }
            rotateFlipAnimation.setDuration(300);
            rotateFlipAnimation.setFillAfter(true);
            rotateFlipAnimation.setInterpolator(new DecelerateInterpolator());
            flipContainer.startAnimation(rotateFlipAnimation);
        }
    }
}
