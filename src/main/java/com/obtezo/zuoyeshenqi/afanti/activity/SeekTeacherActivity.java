/*
 * Lets the user choose a grade and a subject and then ask for help, in one of two modes fixed by
 * the isFree extra. With isFree 0, each onResume shows the loading view and runs
 * SeekTeacherFetchTask, whose reply becomes result and is bound to the price, coupon and package
 * views. Any other value shows only the free section. result and the coupon and package check
 * boxes together set the submit button's text and selected state in updateButtonState. Listener
 * and handler classes outside this class reach its private fields and methods through the static
 * accessors at the end.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.pojo.SeekTeacherResult;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.ScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SeekTeacherHandler;
import unnamed.ActivateClickListener;
import unnamed.RechargeClickListener;
import unnamed.LinkClickListener;
import unnamed.CouponClickListener;
import unnamed.PackageClickListener;
import unnamed.SubjectSelectListener;
import unnamed.GradeSelectListener;
import unnamed.SeekTeacherClickListener;
import unnamed.OptionGridAdapter;
import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.PreferenceStore;
import unnamed.JsonUtil;

/**
 * 求助老师或同学的界面
 */
public class SeekTeacherActivity extends BackActionBarActivity {
    // 求助年级部分组建
    private ScrollGridView gradeGrid;
    /**
     * Created in initAdapters with the stored grade as its initial choice.
     */
    private OptionGridAdapter gradeAdapter;
    private String grade;
    // 求助科目部分组件
    private ScrollGridView subjectGrid;
    /**
     * Created with the stored subject as its initial choice; its items are the subject array cut
     * down by filterSubjects for the current grade.
     */
    private OptionGridAdapter subjectAdapter;
    private String subject;
    // 下方付费部分组件
    private LinearLayout paidLayout;
    private LinearLayout payLayout;
    private RelativeLayout emptyLayout;
    private TextView linkText;
    private RelativeLayout loadingLayout;
    private TextView payTitle;
    private TextView payContent;
    private TextView consumeTitle;
    private TextView consumeLeft;
    private TextView consumeRight;
    private RelativeLayout couponLayout;
    private TextView couponText;
    private CheckBox couponCheckBox;
    private RelativeLayout packageLayout;
    private TextView packageContent;
    private TextView packageRemain;
    private CheckBox packageCheckBox;
    // 底部按钮和点击提示
    private Button submitButton;
    private TextView balanceHint;
    private TextView activateHint;
    // 免费求助部分
    private LinearLayout freeLayout;
    private Button freeSubmitButton;

    // 数据相关
    private Question question;
    private Post post;
    /**
     * 0 selects the paid flow with server-side pricing; any other value selects the free flow.
     */
    private int isFree;
    /**
     * Null until SeekTeacherFetchTask parses a successful reply; the price and button logic do
     * nothing while it is null.
     */
    private SeekTeacherResult result;
    private String questionText;
    public String extraTag;
    public static final int REQUEST_CODE = 1;

    /**
     * MAX_RESULTS, firstIndex, secondIndex and userList are not referenced anywhere in this
     * class.
     */
    private static final int MAX_RESULTS = 1000;
    /**
     * pickRandomMessage returns one of these entries, each with equal chance.
     */
    private static final String[] RANDOM_MESSAGES = new String[]{"小伙伴们,谁来帮我解一下这道题,我保证认真学!", "蓦然回首，答案就在灯火阑珊处。学霸帮帮忙~", "我愿用真心的感谢，换诸位学霸一个答案。", "我要让全世界都知道，这个答案，被你承包了！", "学霸、学神和答案，统统到我碗里来。"};

    private final String logTag = "SeekTeacherActivity";


    @Override
    protected int getLayoutResId() {
        return R.layout.request_teacher_main_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing isFree extra reads as 0 through getInt, which selects the paid flow.
        Bundle bundle = getIntent().getExtras();
        question = bundle.getParcelable("question");

        //对isFree按钮是否可见进行判断
        isFree = bundle.getInt("isFree");

        if (isFree == 0) {
            // The guide opens on top of this screen each time the paid flow starts while the
            // IS_SHOW_SEEK_HELP_GUIDE preference is false or unset.
            if (!PreferenceStore.getInstance().getBoolean("IS_SHOW_SEEK_HELP_GUIDE", false)) {
                startActivity(new Intent(this, SeekTeacherGuideActivity.class));
            }
            setActionBarAsBack("求助老师");
        } else {
            setActionBarAsBack("求助同学");
        }

        // initViews must run before initAdapters, which attaches the adapters to the grids found
        // here.
        initViews();

        // These values are read before initAdapters, because filterSubjects and the adapters'
        // initial selection both depend on grade and subject.
        grade = PreferenceStore.getInstance().getString("GRADE", "全部");
        subject = PreferenceStore.getInstance().getString("FILTERED_SUBJECT", "全部");

        initAdapters();
    }

    /**
     * Android calls onRestoreInstanceState after onCreate and before onResume, so the restored
     * isFree is the value onResume checks.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("question", question);
        outState.putParcelable("post", post);
        outState.putInt("isFree", isFree);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        question = (Question) savedInstanceState.get("question");
        post = (Post) savedInstanceState.get("post");
        isFree = savedInstanceState.getInt("isFree");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFree == 0) {
            paidLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            freeLayout.setVisibility(View.GONE);
            new SeekTeacherFetchTask().execute();
        } else {
            paidLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            freeLayout.setVisibility(View.VISIBLE);
        }
        enableButtons();
    }

    private void initViews() {
        gradeGrid = (ScrollGridView) findViewById(R.id.grade);
        subjectGrid = (ScrollGridView) findViewById(R.id.subject);
        payLayout = (LinearLayout) findViewById(R.id.give_money_ll);
        submitButton = (Button) findViewById(R.id.send_question);
        paidLayout = (LinearLayout) findViewById(R.id.service_info);
        emptyLayout = (RelativeLayout) findViewById(R.id.load_error);
        linkText = (TextView) findViewById(R.id.link);
        // Underlines the link text, which is shown when the price reply has a bad status or cannot
        // be parsed.
        linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        payTitle = (TextView) findViewById(R.id.pay_title);
        payContent = (TextView) findViewById(R.id.pay_content);
        consumeTitle = (TextView) findViewById(R.id.consume_title);
        consumeLeft = (TextView) findViewById(R.id.consume_left);
        consumeRight = (TextView) findViewById(R.id.consume_right);
        couponLayout = (RelativeLayout) findViewById(R.id.package_coupon);
        couponText = (TextView) findViewById(R.id.use_coupon);
        couponCheckBox = (CheckBox) findViewById(R.id.coupon_choose);
        packageLayout = (RelativeLayout) findViewById(R.id.package_right);
        packageContent = (TextView) findViewById(R.id.package_content);
        packageRemain = (TextView) findViewById(R.id.package_remain);
        packageCheckBox = (CheckBox) findViewById(R.id.right_choose);
        freeLayout = (LinearLayout) findViewById(R.id.service_new_student);
        freeSubmitButton = (Button) findViewById(R.id.help_me);
        balanceHint = (TextView) findViewById(R.id.balance);
        // The two font tags colour the hint's plain part and its action part differently.
        balanceHint.setText(Html.fromHtml("<font color='#2C3544'>余额不足</font> <font color='#0099DD'>去充值 ></font>"));
        activateHint = (TextView) findViewById(R.id.activate);
        activateHint.setText(Html.fromHtml("<font color='#2C3544'>有待激活套餐,</font> <font color='#0099DD'>去激活 ></font>"));
        activateHint.setOnClickListener(new ActivateClickListener(this));
        // Both submit buttons share one SeekTeacherClickListener instance.
        submitButton.setOnClickListener(clickListener);
        freeSubmitButton.setOnClickListener(clickListener);
        balanceHint.setOnClickListener(new RechargeClickListener(this));
        linkText.setOnClickListener(new LinkClickListener(this));
        couponCheckBox.setOnClickListener(new CouponClickListener(this));
        packageCheckBox.setOnClickListener(new PackageClickListener(this));
    }

    /**
     * Grade items are the full array, while subject items are cut to the current grade. The grade
     * listener receives the uncut subject list.
     */
    private void initAdapters() {
        gradeAdapter = new OptionGridAdapter(this, grade);
        subjectAdapter = new OptionGridAdapter(this, subject);
        List<String> grades = Arrays.asList(getResources().getStringArray(R.array.array_grade));
        List<String> subjects = Arrays.asList(getResources().getStringArray(R.array.array_subject));
        gradeAdapter.setItems(grades);
        subjectAdapter.setItems(filterSubjects(subjects));
        subjectAdapter.setOnItemSelectedListener(new SubjectSelectListener(this));
        gradeAdapter.setOnItemSelectedListener(new GradeSelectListener(this, subjects));
        gradeGrid.setAdapter(gradeAdapter);
        subjectGrid.setAdapter(subjectAdapter);

    }

    // 按所选年级截取可选的科目
    private List<String> filterSubjects(List<String> subjects) {
        List<String> list = subjects;
        if (grade != null) {
            if (TextUtils.equals(grade, "小学")) {
                list = list.subList(0, 3);
            } else if (TextUtils.equals(grade, "七年级")) {
                list = list.subList(0, 7);
            } else if (TextUtils.equals(grade, "八年级")) {
                list = list.subList(0, 8);
            } else {
                AppLogger.debug("TAG", "grade " + grade);
            }
        }
        return list;
    }

    /**
     * Amounts are in hundredths of the shown unit. For example, consume 500 with a 200 coupon in
     * use gives 300, shown as 3.0. A coupon worth more than the price clamps the charge to 0.
     */
    private void updatePriceText(boolean useCoupon) {
        int discounted = 0;
        if (result != null) {
            if (result.coupon == null || !useCoupon) {
                discounted = result.consume.money;
            } else {
                discounted = Math.max(0, result.consume.money - result.coupon.money);
            }

            // The conditional mixes float and int, so its 0 branch is also promoted to float and a
            // zero charge prints as 0.0.
            submitButton.setText("求助(" + (discounted > 0 ? (float) discounted / 100 : 0) + "元)");

            // Balance is compared only for a logged-in account, and the button is marked selected
            // exactly when the insufficient-balance hint is shown. When the user is not logged in,
            // neither view is changed.
            if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
                if (result.pay.money >= discounted) {
                    balanceHint.setVisibility(View.GONE);
                } else {
                    balanceHint.setVisibility(View.VISIBLE);
                }
                submitButton.setSelected(balanceHint.getVisibility() == View.VISIBLE);
            }
        }
    }


    /**
     * Fills the paid section from a fetched result; the parameter shadows the field and is passed
     * the same object.
     */
    private void bindResult(SeekTeacherResult result) {
        if (result == null) return;
        if (result.pay != null) {
            payTitle.setText(result.pay.title);
            payContent.setText(result.pay.content);
        }
        if (result.consume != null) {
            consumeTitle.setText(result.consume.title);
            // consume.content is expected as two parts joined by a comma; any other count leaves
            // both labels unchanged.
            String[] content = result.consume.content.split(",");
            if (content.length == 2) {
                consumeLeft.setText(content[0]);
                consumeRight.setText(content[1]);
            }
        }
        if (result.coupon != null) {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText(result.coupon.content);
            // A coupon starts ticked. When a package is also present, the package is ticked and
            // the coupon unticked, so the package is used by default.
            couponCheckBox.setChecked(true);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        if (result.whiteboard_package != null) {
            packageLayout.setVisibility(View.VISIBLE);
            packageContent.setText(result.whiteboard_package.package_content);
            packageRemain.setText(result.whiteboard_package.remain_content);
            packageCheckBox.setChecked(true);
            couponCheckBox.setChecked(false);
        } else {
            packageLayout.setVisibility(View.GONE);
        }
        // Runs last, so the button reflects the check box states just set.
        updateButtonState();
    }

    /**
     * A ticked package charges one use: the balance hint is hidden, and the button is selected
     * when remain_num is below 1. In that case the activate hint appears only when need_active is
     * 1. Otherwise the price is computed from the coupon check box, as in updatePriceText.
     */
    private void updateButtonState() {

        if (result != null) {
            // 使用套餐时按次数扣除
            if (result != null && result.whiteboard_package != null && packageCheckBox.isChecked()) {
                balanceHint.setVisibility(View.GONE);
                if (result.whiteboard_package.remain_num < 1) {
                    int needActive = result.whiteboard_package.need_active;
                    if (needActive == 1) {
                        activateHint.setVisibility(View.VISIBLE);
                    } else {
                        activateHint.setVisibility(View.GONE);
                    }
                } else {
                    activateHint.setVisibility(View.GONE);
                }
                submitButton.setSelected(result.whiteboard_package.remain_num < 1);
                submitButton.setText("求助(-1次)");
            } else {
                activateHint.setVisibility(View.GONE);
                int discounted = 0;
                if (result.coupon == null || !couponCheckBox.isChecked()) {
                    discounted = result.consume.money;
                } else {
                    discounted = Math.max(0, result.consume.money - result.coupon.money);
                }

                submitButton.setText("求助(" + (discounted > 0 ? (float) discounted / 100 : 0) + "元)");

                if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
                    if (result.pay.money >= discounted) {
                        balanceHint.setVisibility(View.GONE);
                    } else {
                        balanceHint.setVisibility(View.VISIBLE);
                    }
                    submitButton.setSelected(balanceHint.getVisibility() == View.VISIBLE);
                }
            }
        }
    }

    /**
     * Created during construction with this activity, so initViews can attach it to both submit
     * buttons.
     */
    private View.OnClickListener clickListener = new SeekTeacherClickListener(this);
    private Handler handler = new SeekTeacherHandler(this);
    private String pickRandomMessage() {
        return RANDOM_MESSAGES[new Random().nextInt(RANDOM_MESSAGES.length)];
    }

    private int firstIndex = 0;
    private int secondIndex = 1;
    private ArrayList<User> userList = new ArrayList<User>();

    /**
     * questionText is used when set; otherwise the question's text, or null when there is no
     * question.
     */
    private String resolveQuestionText() {
        return questionText != null ? questionText : question != null ? question.getQuestionText() : null;
    }

    /**
     * doInBackground makes the network call off the UI thread, and onPostExecute updates views on
     * the UI thread, as AsyncTask does.
     */
    public class SeekTeacherFetchTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            return AccountApi.getInstance().getSeekTeacherInfo();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // An empty or null reply shows the error layout instead of the paid section.
            if (TextUtils.isEmpty(response)) {
                paidLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Reading msg requires the key to exist; a missing key throws and goes to the
                    // catch branch.
                    jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    if (status == 0 && !TextUtils.isEmpty(data)) {
                        result = JsonUtil.fromJson(data, SeekTeacherResult.class);

                        // A coupon with money 0 and coupon_id 0 is treated as no coupon, and a
                        // package with both texts empty as no package, so bindResult hides their
                        // rows.
                        if (result.coupon != null && result.coupon.money == 0 && result.coupon.coupon_id == 0) {
                            result.coupon = null;
                        }
                        if (result.whiteboard_package != null && TextUtils.isEmpty(result.whiteboard_package.package_content) && TextUtils.isEmpty(result.whiteboard_package.remain_content)) {
                            result.whiteboard_package = null;
                        }
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        paidLayout.setVisibility(View.VISIBLE);
                        payLayout.setVisibility(View.VISIBLE);
                        bindResult(result);
                    } else {
                        // A non-zero status or empty data hides the loading view and shows the
                        // link text.
                        loadingLayout.setVisibility(View.GONE);
                        linkText.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    AppLogger.error("SeekTeacherActivity", "onPostExecute() error: " + e);
                    loadingLayout.setVisibility(View.GONE);
                    linkText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /*
     * 供外部监听类访问的方法
     */
    public static void setGrade(SeekTeacherActivity activity, String grade) {
        // Only stores the value; the subject grid is not refiltered here.
        activity.grade = grade;
    }

    public static String getGrade(SeekTeacherActivity activity) {
        return activity.grade;
    }

    public static void setSubject(SeekTeacherActivity activity, String subject) {
        activity.subject = subject;
    }

    public static String getSubject(SeekTeacherActivity activity) {
        return activity.subject;
    }

    public static OptionGridAdapter getSubjectAdapter(SeekTeacherActivity activity) {
        return activity.subjectAdapter;
    }

    public static List<String> callFilterSubjects(SeekTeacherActivity activity, List<String> subjects) {
        return activity.filterSubjects(subjects);
    }

    public static void callUpdateButtonState(SeekTeacherActivity activity) {
        activity.updateButtonState();
    }

    public static SeekTeacherResult getResult(SeekTeacherActivity activity) {
        return activity.result;
    }

    public static CheckBox getCouponCheckBox(SeekTeacherActivity activity) {
        return activity.couponCheckBox;
    }

    public static CheckBox getPackageCheckBox(SeekTeacherActivity activity) {
        return activity.packageCheckBox;
    }

    public static Button getSubmitButton(SeekTeacherActivity activity) {
        return activity.submitButton;
    }

    public static Button getFreeSubmitButton(SeekTeacherActivity activity) {
        return activity.freeSubmitButton;
    }

    public static TextView getLinkText(SeekTeacherActivity activity) {
        return activity.linkText;
    }

    public static RelativeLayout getLoadingLayout(SeekTeacherActivity activity) {
        return activity.loadingLayout;
    }

    public static RelativeLayout getEmptyLayout(SeekTeacherActivity activity) {
        return activity.emptyLayout;
    }

    public static int getIsFree(SeekTeacherActivity activity) {
        return activity.isFree;
    }

    public static Handler getHandler(SeekTeacherActivity activity) {
        return activity.handler;
    }

    public static String callResolveQuestionText(SeekTeacherActivity activity) {
        return activity.resolveQuestionText();
    }

    public static String callPickRandomMessage(SeekTeacherActivity activity) {
        return activity.pickRandomMessage();
    }

    /**
     * Runs on every resume, so both submit buttons start enabled.
     */
    private void enableButtons() {
        submitButton.setEnabled(true);
        freeSubmitButton.setEnabled(true);
    }
}
