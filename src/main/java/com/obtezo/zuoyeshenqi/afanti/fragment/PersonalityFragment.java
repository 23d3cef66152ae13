/*
 * Builds the personal tab: a header with avatar, name, certification badge and level, plus a list
 * of entry rows, red dots and a course entry. On each resume it redraws the header for the current
 * login state, starts a stats request, refreshes the red dots and shows or hides the course row.
 * Most row text, icons and targets come from a private preference file read by the inner
 * PersonalityItemConfig, whose parallel arrays are indexed by the row order built in initViews. A
 * receiver registered in onCreate and removed in onDestroy re-applies that configuration, and rows
 * that need login send the user to registration while remembering the target for
 * openPendingActivity.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;
import com.obtezo.zuoyeshenqi.afanti.view.PersonalityItemView;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourseClickListener;
import unnamed.FeedbackClickListener;
import unnamed.PersonalityStatsHandler;
import unnamed.CompositionClickListener;
import unnamed.HeaderClickListener;
import unnamed.SettingsClickListener;
import unnamed.PersonalityChargeClickListener;
import unnamed.FriendClickListener;
import unnamed.MallClickListener;
import unnamed.StudyClockRowClickListener;
import unnamed.SkinClickListener;
import unnamed.ItemTargetClickListener;
import unnamed.MallStatsReporter;
import unnamed.ImageDisplayHelper;
import unnamed.DuoMengAdHelper;
import unnamed.LittlePointTaskManager;
import unnamed.PreferenceStore;

/**
 * 我的Fragment
 */
public class PersonalityFragment extends TabHostBaseFragment {
    private static final String TAG = "PersonalityActivity";

    /**
     * 头像和各种信息显示
     */
    private ImageView certifyBadge;
    private TextView nameText;
    private TextView loginText;
    private VView avatarView;
    private FcloverView fcloverView;
    private LinearLayout headerLayout;

    /**
     * 各种入口
     */
    private PersonalityItemView chargeItem;
    private PersonalityItemView mallItem;
    private PersonalityItemView friendItem;
    private PersonalityItemView skinItem;
    private PersonalityItemView compositionItem;
    private ImageButton settingsButton;

    private RelativeLayout studyClockLayout;

    private TextView titleText;
    private RelativeLayout feedbackLayout;

    /**
     * 小红点
     */
    private ImageView messageRedDot;
    private ImageView courseRedDot;
    /**
     * 我的课程
     */
    private LinearLayout courseLayout;

    private PersonalityItemView oneItem;
    private PersonalityItemView twoItem;
    private PersonalityItemView threeItem;
    private PersonalityItemView fourItem;
    private PersonalityItemView fiveItem;

    private Context context;
    private PersonalityReceiver personalityReceiver;
    /**
     * Action the inner receiver listens for; a broadcast carrying it re-applies the row
     * configuration.
     */
    public final static String ACTION_PERSONALITY = "ACTION_PERSIONALITY";

    /**
     * Created in initViews, so it is null before then; every method below that uses it checks for
     * null first.
     */
    private PersonalityItemConfig itemConfig;
    private static final int REQUEST_CODE = 193;

    private StringBuilder logBuilder;
    /**
     * Set by openActivity when login was required, then started and cleared by
     * openPendingActivity.
     */
    Class<?> pendingTargetClass = null;
    private String pendingKey;

    /**
     * These static accessors hand private fields, and refreshUserInfo, to code outside the class
     * that holds a fragment reference.
     */
    public static ImageView getCourseRedDot(PersonalityFragment fragment) {
        return fragment.courseRedDot;
    }

    public static PersonalityItemConfig getItemConfig(PersonalityFragment fragment) {
        return fragment.itemConfig;
    }

    public static TextView getLoginTextView(PersonalityFragment fragment) {
        return fragment.loginText;
    }

    public static void callRefreshUserInfo(PersonalityFragment fragment) {
        fragment.refreshUserInfo();
    }

    public static Context getHostContext(PersonalityFragment fragment) {
        return fragment.context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_personality_fragment;
    }

    @Override
    protected void initViews(View view) {

        // The course row gets its listener here rather than in setListeners; its red dot is
        // refreshed by updateLittlePoints.
        courseLayout = (LinearLayout) view.findViewById(R.id.my_personality_fragment_layout_course);
        courseRedDot = (ImageView) view.findViewById(R.id.my_personality_fragment_img_red_point5);
        courseLayout.setOnClickListener(new CourseClickListener(this));

        nameText = (TextView) view.findViewById(R.id.my_personality_fragment_name);
        loginText = (TextView) view.findViewById(R.id.my_personality_fragment_login);
        avatarView = (VView) view.findViewById(R.id.my_personality_fragment_img_avatar);
        headerLayout = (LinearLayout) view.findViewById(R.id.my_personality_fragment_layout_head);
        settingsButton = (ImageButton) view.findViewById(R.id.my_personality_fragment_btn_settings);
        certifyBadge = (ImageView) view.findViewById(R.id.my_personality_fragment_certification_badge);
        fcloverView = (FcloverView) view.findViewById(R.id.my_personality_fragment_img_fclover);
        studyClockLayout = (RelativeLayout) view.findViewById(R.id.my_personality_fragment_layout_study);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.my_personality_fragment_feedback_layout);

        // 语文作文
        compositionItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_composition_layout);
        compositionItem.setLeftIconRes(R.drawable.ic_my_composition);
        compositionItem.setLeftText("语文作文");
        compositionItem.setOnClickListener(new CompositionClickListener(this));


        // The order of the adds fixes each row's index in PersonalityItemConfig's parallel arrays:
        // 0 charge, 1 mall, 2 friend, 3 skin, and 4 to 8 for one to five. Reordering these lines
        // without reordering every array would pair rows with the wrong preference keys.
        List<PersonalityItemView> list = new ArrayList<>();
        //充值，商城，动态，皮肤
        chargeItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_charge_layout);
        list.add(chargeItem);

        mallItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_mall_layout);
        list.add(mallItem);

        friendItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_friend_layout);
        list.add(friendItem);

        skinItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_skin_layout);
        list.add(skinItem);

        oneItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_one_layout);
        list.add(oneItem);
        twoItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_two_layout);
        list.add(twoItem);
        threeItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_three_layout);
        list.add(threeItem);
        fourItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_four_layout);
        list.add(fourItem);
        fiveItem = (PersonalityItemView) view.findViewById(R.id.my_personality_fragment_five_layout);
        list.add(fiveItem);

        // The config opens its preferences through the host context, so context must already have
        // been set in onCreate.
        itemConfig = new PersonalityItemConfig(list);

        // 消息小红点
        messageRedDot = (ImageView) view.findViewById(R.id.my_personality_fragment_img_red_point1);

        //* 初始化状态栏高度的holdview
        ((BackActionBarActivity) getActivity()).setStatusBarHoldView(view.findViewById(R.id.my_personality_fragment_status_bar));
    }

    @Override
    protected void setListeners() {
        // Each row gets its own listener class built with this fragment; rows absent from the
        // layout are skipped by the null checks.
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new HeaderClickListener(this));
        }

        settingsButton.setOnClickListener(new SettingsClickListener(this));

        if (chargeItem != null) {
            chargeItem.setOnClickListener(new PersonalityChargeClickListener(this));
        }

        if (friendItem != null) {
            friendItem.setOnClickListener(new FriendClickListener(this));
        }

        if (mallItem != null) {
            mallItem.setOnClickListener(new MallClickListener(this));
        }

        if (studyClockLayout != null) {
            studyClockLayout.setOnClickListener(new StudyClockRowClickListener(this));
        }

        if (skinItem != null) {
            skinItem.setOnClickListener(new SkinClickListener(this));
        }

        if (feedbackLayout != null) {
            feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        }
    }

    // 跳转到各个Activity，需要登录时未登录则先跳转到注册页
    public void openActivity(Class<?> cls, boolean isLogin) {
        // The login status is checked only when isLogin is true; any status other than a
        // successful account login is treated as logged out.
        if (isLogin) {
            LeshangxueApplication application = LeshangxueApplication.getInstance();
            if (application.getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
                // The detail activity is never remembered, so signing in from it opens nothing
                // afterwards. Example: any other target requested while anonymous is stored here,
                // registration opens, and after login openPendingActivity starts the stored class.
                if (cls != PersonalityDetailActivity.class) {
                    pendingTargetClass = cls;
                } else {
                    pendingTargetClass = null;
                }
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, cls);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, cls);
            startActivity(intent);
        }
    }

    /**
     * Each dot is read fresh from a named task in the manager singleton, and getTask's result is
     * dereferenced directly, so every key used here must have a registered task.
     */
    public void updateLittlePoints() {
        //* 刷新红点
        //* 判断是否需要显示消息小红点
        boolean isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MESSAGE").isShowing();
        messageRedDot.setVisibility(isNeed ? View.VISIBLE : View.GONE);

        //* 我的课程小红点
        boolean isRed = PreferenceStore.getInstance().getBoolean("LITTLE_POINT_COURSE", true);
        courseRedDot.setVisibility(isRed ? View.VISIBLE : View.GONE);

        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MALL_BASE").isShowing();
        mallItem.setShowLittleRedPoint(isNeed);

        //* 判断充值是否需要显示小红点
        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_CHARGE").isShowing();
        chargeItem.setShowLittleRedPoint(isNeed);

        //* 判断动态是否需要显示小红点
        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_FRIEND").isShowing();
        friendItem.setShowLittleRedPoint(isNeed);

        // These five keys match LITTLE_POINT_KEYS in the config, which bindItemClick passes to
        // each configurable row's click listener.
        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_ONE").isShowing();
        oneItem.setShowLittleRedPoint(isNeed);
        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_TWO").isShowing();
        twoItem.setShowLittleRedPoint(isNeed);
        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_THREE").isShowing();
        threeItem.setShowLittleRedPoint(isNeed);
        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_FOUR").isShowing();
        fourItem.setShowLittleRedPoint(isNeed);
        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_FIVE").isShowing();
        fiveItem.setShowLittleRedPoint(isNeed);

        //* 判断皮肤是否需要小红点
        isNeed = LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_SKIN").isShowing();
        skinItem.setShowLittleRedPoint(isNeed);
    }

    /**
     * Only the anonymous status gets the default avatar; every other status, including ones that
     * are not a successful login, loads the stored icon URL.
     */
    private void updateAvatar() {
        if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
            // 未登录情况
            avatarView.setImageResource(R.drawable.default_avatar);
            certifyBadge.setVisibility(View.GONE);
        } else {

            // 已登录情况，使用UserInfo的头像更新
            ImageDisplayHelper.loadAvatar(avatarView, UserInfo.getInstance().iconURL, UserInfo.getInstance().getCertify());

            // 认证用户需要显示认证标志
            if (UserInfo.getInstance().getCertify() == VView.V.RENZHENG) {
                certifyBadge.setVisibility(View.VISIBLE);
            } else {
                certifyBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new reporter runs on every call, so every resume issues a fresh request; the handler
     * receives this fragment to act on the result.
     */
    private void fetchPersonalityData() {
        MallStatsReporter reporter = new MallStatsReporter();
        reporter.setRequestHandler(new PersonalityStatsHandler(this));
        reporter.execute();
    }

    /**
     * applyItems must run before the state methods, because updateMallBalance reads the mall row's
     * show type, which applyItems sets from preferences.
     */
    private void refreshUserInfo() {

        // 无论登录或者退出，都需要更新
        if (itemConfig != null) {
            itemConfig.applyItems();
        }

        // Only a successful account login shows the logged-in header; all other statuses show the
        // sign-in prompt.
        if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            showLoggedInState();

        } else {
            showLoggedOutState();
        }
    }

    private void showLoggedInState() {
        UserInfo userInfo = UserInfo.getInstance();
        nameText.setText(userInfo.getName());
        if (itemConfig != null) {
            String text = itemConfig.getLoginText();
            //* login;
            if (TextUtils.isEmpty(text) || itemConfig.getLoginShowType() == 3) {
                loginText.setVisibility(View.GONE);
            } else {
                loginText.setText(text);
                loginText.setVisibility(View.VISIBLE);
            }
            //* true for logined in;
            itemConfig.updateMallBalance(true);
        }
        //* fclover
        fcloverView.setLevel(userInfo.getFcloverLevel(), null);
        //* avatar;
        updateAvatar();
    }

    private void showLoggedOutState() {
        // The level view is not touched here, so it keeps whatever level was last set while logged
        // in.
        nameText.setText("登录/注册");

        if (itemConfig != null) {

            String text = itemConfig.getUnloginText();
            // Same visibility rule as the logged-in case, but read from the unlogin keys.
            if (TextUtils.isEmpty(text) || itemConfig.getUnloginShowType() == 3) {
                loginText.setVisibility(View.GONE);
            } else {
                loginText.setText(text);
                loginText.setVisibility(View.VISIBLE);
            }
            //* false for logined out;
            itemConfig.updateMallBalance(false);
        }
        updateAvatar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept for the fragment's lifetime; the receiver is registered on it here
        // and unregistered from the same object in onDestroy.
        context = getActivity();
        personalityReceiver = new PersonalityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PERSONALITY);
        context.registerReceiver(personalityReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is refreshed first so row show types are applied before the mall balance
        // check. The red dots and the course row read local stores and do not wait for the stats
        // request.
        refreshUserInfo();
        fetchPersonalityData();
        updateLittlePoints();
        updateCourseVisibility();

        // The ad helper's page-enter call fires only for logged-in accounts.
        if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            DuoMengAdHelper.onEnterPage(context);
        }
    }

    //* 更新课程显示
    private void updateCourseVisibility() {
        //* 根据本地存储的值来，1表示显示“我的课程”入口
        int show = PreferenceStore.getInstance().getInt("whiteborad_has_quality_course", 0);
        // Only a stored 1 shows the course row; the default 0 and any other value hide it. For
        // example, a stored 2 gives GONE.
        courseLayout.setVisibility(show != 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so the receiver does not outlive the
        // fragment.
        if (personalityReceiver != null) {
            context.unregisterReceiver(personalityReceiver);
        }
    }

    /**
     * This does nothing if no target was remembered. The stored class is cleared after starting
     * it, so a later login with no target opens nothing.
     */
    public void openPendingActivity() {
        if (pendingTargetClass != null) {
            Intent intent = new Intent(context, pendingTargetClass);
            startActivity(intent);
            pendingTargetClass = null;
        }
    }

    //* 监听个人资料改变广播
    public class PersonalityReceiver extends BroadcastReceiver {
        /**
         * Only the rows are re-applied here; header texts and the mall balance wait for the next
         * refreshUserInfo.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (itemConfig != null) {
                itemConfig.applyItems();
            }
        }
    }

    //* 个人信息设置类
    public class PersonalityItemConfig {
        /**
         * Stored keys and default show types for the header subtitle in each login state; the
         * default is 2, and type 3 hides the subtitle.
         */
        public static final int LOGIN_SHOW_TYPE_DEFAULT = 2;
        public static final String LOGIN_TEXT = "login_text";
        public static final String LOGIN_RIGHT_TEXT = "";
        public static final String LOGIN_TEXT_COLOR = "login_textColor";
        public static final String LOGIN_RIGHT_TEXT_COLOR = "";
        public static final String LOGIN_SHOW_TYPE = "login_showType";

        public static final String UNLOGIN_TEXT = "unlogin_text";
        public static final String UNLOGIN_RIGHT_TEXT = "";
        public static final String UNLOGIN_TEXT_COLOR = "unlogin_textColor";
        public static final String UNLOGIN_RIGHT_TEXT_COLOR = "";
        public static final String UNLOGIN_SHOW_TYPE = "unlogin_showType";
        public static final int UNLOGIN_SHOW_TYPE_DEFAULT = 2;

        public static final String CHARGE_KEY = "charge";

        /**
         * Base keys by row index. Each per-attribute array below adds a suffix to the same base;
         * for example, index 1 gives mall_leftText, mall_leftIcon and mall_showType. It can name
         * constants declared after it because they are compile-time constants.
         */
        public final String[] ITEM_KEYS = new String[]{CHARGE_KEY, MALL_KEY, FRIEND_KEY, SKIN_KEY, ONE_KEY, TWO_KEY, THREE_KEY, FOUR_KEY, FIVE_KEY};
        public static final String MALL_KEY = "mall";
        public static final String FRIEND_KEY = "friend";
        public static final String SKIN_KEY = "skin";
        public static final String ONE_KEY = "one";
        public static final String TWO_KEY = "two";
        public static final String THREE_KEY = "three";
        public static final String FOUR_KEY = "four";
        public static final String FIVE_KEY = "five";

        public final String[] LEFT_TEXT_KEYS = new String[]{
                CHARGE_KEY + "_leftText",
                MALL_KEY + "_leftText",
                FRIEND_KEY + "_leftText",
                SKIN_KEY + "_leftText",
                ONE_KEY + "_leftText",
                TWO_KEY + "_leftText",
                THREE_KEY + "_leftText",
                FOUR_KEY + "_leftText",
                FIVE_KEY + "_leftText"
        };

        /**
         * The first four rows have built-in labels, so they show without any stored config. Rows
         * one to five default to empty and stay hidden until a label is stored.
         */
        public String[] LEFT_TEXT_DEFAULTS = new String[]{"充值", "商城", "动态", "皮肤", "", "", "", "", ""};
        public final String[] LEFT_ICON_KEYS = new String[]{
                CHARGE_KEY + "_leftIcon",
                MALL_KEY + "_leftIcon",
                FRIEND_KEY + "_leftIcon",
                SKIN_KEY + "_leftIcon",
                ONE_KEY + "_leftIcon",
                TWO_KEY + "_leftIcon",
                THREE_KEY + "_leftIcon",
                FOUR_KEY + "_leftIcon",
                FIVE_KEY + "_leftIcon"
        };
        /**
         * Each icon default is the text res_ followed by a drawable id; setLeftIcon receives both
         * the stored value and this default.
         */
        public String[] LEFT_ICON_DEFAULTS = new String[]{
                "res_" + R.drawable.ic_my_money,
                "res_" + R.drawable.personal_center_icon_shang,
                "res_" + R.drawable.personal_center_icon_dongtai,
                "res_" + R.drawable.ic_skin,
                "",
                "",
                "",
                "",
                ""
        };

        public final String[] RIGHT_TEXT_KEYS = new String[]{
                CHARGE_KEY + "_rightText",
                MALL_KEY + "_rightText",
                FRIEND_KEY + "_rightText",
                SKIN_KEY + "_rightText",
                ONE_KEY + "_rightText",
                TWO_KEY + "_rightText",
                THREE_KEY + "_rightText",
                FOUR_KEY + "_rightText",
                FIVE_KEY + "_rightText"
        };
        public String[] RIGHT_TEXT_DEFAULTS = new String[]{
                "", "", "", "", "", "", "", "", ""
        };
        public final String[] RIGHT_TEXT_COLOR_KEYS = new String[]{
                CHARGE_KEY + "_rightTextColor",
                MALL_KEY + "_rightTextColor",
                FRIEND_KEY + "_rightTextColor",
                SKIN_KEY + "_rightTextColor",
                ONE_KEY + "_rightTextColor",
                TWO_KEY + "_rightTextColor",
                THREE_KEY + "_rightTextColor",
                FOUR_KEY + "_rightTextColor",
                FIVE_KEY + "_rightTextColor"
        };
        public String[] RIGHT_TEXT_COLOR_DEFAULTS = new String[]{
                "", "", "", "", "", "", "", "", ""
        };
        public final String[] RIGHT_ICON_KEYS = new String[]{
                CHARGE_KEY + "_rightIcon",
                MALL_KEY + "_rightIcon",
                FRIEND_KEY + "_rightIcon",
                SKIN_KEY + "_rightIcon",
                ONE_KEY + "_rightIcon",
                TWO_KEY + "_rightIcon",
                THREE_KEY + "_rightIcon",
                FOUR_KEY + "_rightIcon",
                FIVE_KEY + "_rightIcon"
        };
        public String[] RIGHT_ICON_DEFAULTS = new String[]{
                "", "", "", "", "", "", "", "", ""
        };
        public final String[] SHOW_TYPE_KEYS = new String[]{
                CHARGE_KEY + "_showType",
                MALL_KEY + "_showType",
                FRIEND_KEY + "_showType",
                SKIN_KEY + "_showType",
                ONE_KEY + "_showType",
                TWO_KEY + "_showType",
                THREE_KEY + "_showType",
                FOUR_KEY + "_showType",
                FIVE_KEY + "_showType"
        };
        /**
         * Every row's default show type is 2; updateMallBalance checks the mall row for type 3.
         */
        public int[] SHOW_TYPE_DEFAULTS = new int[]{
                2, 2,
                2, 2,
                2, 2,
                2, 2,
                2
        };
        // 目标地址和小红点存储的key
        public final String[] TARGET_KEYS = new String[]{ONE_KEY + "_target", TWO_KEY + "_target", THREE_KEY + "_target", FOUR_KEY + "_target", FIVE_KEY + "_target"};
        /**
         * The target and red-dot arrays have five entries and cover only row indices 4 to 8;
         * applyItems subtracts 4 to index them.
         */
        public String[] TARGET_DEFAULTS = new String[]{"", "", "", "", ""};

        public final String[] LITTLE_POINT_KEYS = new String[]{"LITTLE_POINT_ONE", "LITTLE_POINT_TWO", "LITTLE_POINT_THREE", "LITTLE_POINT_FOUR", "LITTLE_POINT_FIVE"};

        private List<PersonalityItemView> itemViews;
        /**
         * One private preference file is shared by every getter and setter here. Values are read
         * on each call, so a stored change appears on the next applyItems or refreshUserInfo.
         */
        private SharedPreferences preferences;

        /**
         * The caller's list is kept as given, so its order must match the key arrays.
         */
        public PersonalityItemConfig(List<PersonalityItemView> itemViews) {
            this.itemViews = itemViews;
            preferences = getHostContext(PersonalityFragment.this).getSharedPreferences("CONFIG_SP_PERSONALITY", Context.MODE_PRIVATE);
        }

        //* 根据配置刷新各入口
        public void applyItems() {

            //* update each item;
            for (int i = 0; i < itemViews.size(); i++) {

                // A row is hidden when its stored label, or its default label, is empty; the other
                // attributes are read only for visible rows.
                String leftText = preferences.getString(LEFT_TEXT_KEYS[i], LEFT_TEXT_DEFAULTS[i]);
                //* 如果为空，则不显示;
                if (leftText.equals("")) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    // The row's key is its base key from ITEM_KEYS, such as charge for index 0.
                    itemViews.get(i).setKey(ITEM_KEYS[i]);

                    int type = preferences.getInt(SHOW_TYPE_KEYS[i], SHOW_TYPE_DEFAULTS[i]);
                    itemViews.get(i).setShowType(type);

                    leftText = preferences.getString(LEFT_TEXT_KEYS[i], LEFT_TEXT_DEFAULTS[i]);
                    itemViews.get(i).setLeftText(leftText);

                    String iconStr = preferences.getString(LEFT_ICON_KEYS[i], LEFT_ICON_DEFAULTS[i]);
                    itemViews.get(i).setLeftIcon(iconStr, LEFT_ICON_DEFAULTS[i]);

                    String rightText = preferences.getString(RIGHT_TEXT_KEYS[i], RIGHT_TEXT_DEFAULTS[i]);
                    itemViews.get(i).setRightText(rightText);

                    String rightTextColor = preferences.getString(RIGHT_TEXT_COLOR_KEYS[i], RIGHT_TEXT_COLOR_DEFAULTS[i]);
                    itemViews.get(i).setRightTextColor(rightTextColor);

                    String rightIconStr = preferences.getString(RIGHT_ICON_KEYS[i], RIGHT_ICON_DEFAULTS[i]);
                    itemViews.get(i).setRightIcon(rightIconStr);

                    // 绑定跳转链接
                    if (i >= 4) {
                        // Worked example: i = 6 is threeItem, so it reads three_target and pairs
                        // with LITTLE_POINT_THREE. An empty target binds nothing and leaves any
                        // listener already on the row in place.
                        String target = preferences.getString(TARGET_KEYS[i - 4], TARGET_DEFAULTS[i - 4]);
                        if (!TextUtils.isEmpty(target)) {
                            bindItemClick(itemViews.get(i), target, LITTLE_POINT_KEYS[i - 4]);
                        }
                    }
                }
            }

        }

        public String getLoginText() {
            return preferences.getString(LOGIN_TEXT, "");
        }

        public int getLoginShowType() {
            return preferences.getInt(LOGIN_SHOW_TYPE, LOGIN_SHOW_TYPE_DEFAULT);
        }

        public void setLoginShowType(int type) {
            // commit writes synchronously and returns only once the value is stored;
            // setUnloginShowType below does the same.
            preferences.edit().putInt(LOGIN_SHOW_TYPE, type).commit();
        }

        public String getUnloginText() {
            return preferences.getString(UNLOGIN_TEXT, "");
        }

        public int getUnloginShowType() {
            return preferences.getInt(UNLOGIN_SHOW_TYPE, UNLOGIN_SHOW_TYPE_DEFAULT);
        }

        public void setUnloginShowType(int type) {
            preferences.edit().putInt(UNLOGIN_SHOW_TYPE, type).commit();
        }

        //* 更新商城入口
        public void updateMallBalance(boolean isLogin) {
            //* 如果配置了右侧文字，那么不需要拿账户余额
            String rightText = preferences.getString(MALL_KEY + "_rightText", "");
            // A configured right text is kept unless the show type is 3. Otherwise a logged-in
            // user sees the account balance and a logged-out user gets an empty right text.
            // Example: type 2 with stored text keeps the text, while type 3 with stored text
            // replaces it with the balance when logged in.
            if (mallItem.getShowType() == 3 || TextUtils.isEmpty(rightText)) {
                if (isLogin) {
                    mallItem.setBalance(getAccountBalance());
                } else {
                    mallItem.setRightText("");
                }
            }
        }

        /**
         * The listener is built with the config, the target string and the row's red-dot key.
         */
        private void bindItemClick(PersonalityItemView itemView, final String target, final String key) {

            if (itemView != null) {
                itemView.setOnClickListener(new ItemTargetClickListener(this, target, key));
            }
        }

        /**
         * The balance comes from the user info singleton at call time, not from preferences.
         */
        private int getAccountBalance() {
            return UserInfo.getInstance().getAccountBalance();
        }
    }
}
