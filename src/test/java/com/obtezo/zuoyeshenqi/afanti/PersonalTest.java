/*
 * Walks the account flows through real activities under Robolectric. Each step starts an activity
 * with start, acts on its views, and hands the intent that activity launched, taken by next, to
 * the following start call. The server's state JSON under "account" supplies what a user would
 * receive elsewhere, such as the SMS code, and is read afterwards to check what reached the server
 * (passwords, avatars, feedback). Login state lives in UserInfo and LeshangxueApplication, so
 * several tests log in through login() directly instead of through the screens. Each test ends by
 * calling destroyAll on every controller it started.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessUserPhotoActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubserver.StubServer;
import unnamed.PreferenceStore;
import unnamed.WebViewJsInterface;

/** The 我的 tab and the account: register, log in, avatar, feedback, messages. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * Activities are kept in start order, so index 0 is the first screen a test opened;
     * balanceShowsAndBadgeGoesAtLogout relies on this to resume its TabHost.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    /** Hosts the 我的 tab as the main screen does. */
    public static class TabHost extends BackActionBarActivity {
        @Override
        protected int getLayoutResId() {
            return 0;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment is added only after super.onCreate, and tests read its views right
            // after start, so they rely on this transaction having run during setup.
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new PersonalityFragment()).commit();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Waits until an activity has been started, then removes that intent from the queue, so a
     * later check for "nothing started" only sees newer ones; it fails at once on a wrong target
     * class.
     */
    private Intent next(Activity activity, Class<?> expected) throws Exception {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Each controller goes through pause, stop and destroy in that order, mirroring how a screen
     * leaves.
     */
    private void destroyAll() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Register: the number, the code the server sent, a password; then 我的 shows the new user. */
    @Test
    public void registerWithSmsCodeThenTabShowsUser() throws Exception {
        StubServer server = TestSupport.server();
        // The suffix lies in 10000000..99999998, always eight digits, giving an 11-digit number
        // that is new on most runs and so not yet registered.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.register_phone_edit, phone);
        click(register, R.id.register_next_button);
        Intent toVerify = next(register, VerificationActivity.class);

        VerificationActivity verify = start(VerificationActivity.class, toVerify);
        // The test reads the code the server stored for this number, which a user would get by
        // SMS.
        String code = server.state.getJSONObject("account").getJSONObject("codes").getJSONObject(phone).getString("code");
        type(verify, R.id.verification_code_edit, code);
        click(verify, R.id.verification_submit_layout);
        Intent toPassword = next(verify, PasswordSettingActivity.class);

        PasswordSettingActivity password = start(PasswordSettingActivity.class, toPassword);
        type(password, R.id.password_edit, "abc12345");
        click(password, R.id.password_submit);
        // Finishing the password screen marks the end of registration; the toast and login state
        // are read only after it.
        TestSupport.waitFor(password::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ObtezoUtils.isLoggedIn());

        TabHost tab = start(TabHost.class, null);
        TextView name = (TextView) tab.findViewById(R.id.my_personality_fragment_name);
        // The default name is "用户" plus the last four digits: for 13912345678, substring(7) is
        // "5678", giving "用户5678".
        assertEquals("用户" + phone.substring(7), name.getText().toString());
        destroyAll();
    }

    /** A registered number goes to the password; a wrong one is refused, the right one logs in. */
    @Test
    public void logInWithPassword() throws Exception {
        TestSupport.server();
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.register_phone_edit, "13800000001");
        click(register, R.id.register_next_button);
        // A number the server already knows skips verification and goes straight to the password
        // screen.
        PasswordSettingActivity password = start(PasswordSettingActivity.class, next(register, PasswordSettingActivity.class));

        type(password, R.id.password_edit, "wrong1");
        click(password, R.id.password_submit);
        // The submit button turning enabled again marks that the failed login request has come
        // back.
        TestSupport.waitFor(() -> password.getSubmitButton().isEnabled());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ObtezoUtils.isLoggedIn());

        type(password, R.id.password_edit, "123456");
        click(password, R.id.password_submit);
        TestSupport.waitFor(password::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", UserInfo.getInstance().getName());
        assertEquals(1001, UserInfo.getInstance().getUserId());
        destroyAll();
    }

    /** Forgotten password: from the login, a code to the phone, a new password of at least 6 characters. */
    @Test
    public void resetForgottenPassword() throws Exception {
        StubServer server = TestSupport.server();
        PasswordSettingActivity login = start(PasswordSettingActivity.class, new Intent()
                .putExtra("TEL_NUM", "13800000002").putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 4));
        click(login, R.id.password_forgot_text);
        VerificationActivity verify = start(VerificationActivity.class, next(login, VerificationActivity.class));
        JSONObject codes = server.state.getJSONObject("account").getJSONObject("codes");
        // Both the server-side code and a non-"0" code id on the screen must exist before
        // submitting, or the code could be checked against no request.
        TestSupport.waitFor(() -> codes.has("13800000002") && !"0".equals(VerificationActivity.getVerificationCodeId(verify)));
        type(verify, R.id.verification_code_edit, codes.getJSONObject("13800000002").getString("code"));
        click(verify, R.id.verification_submit_layout);

        PasswordSettingActivity reset = start(PasswordSettingActivity.class, next(verify, PasswordSettingActivity.class));
        // Five characters keep the submit button disabled; six enable it.
        type(reset, R.id.password_edit, "new12");
        assertFalse(reset.getSubmitButton().isEnabled());
        type(reset, R.id.password_edit, "new123");
        click(reset, R.id.password_submit);
        TestSupport.waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1002, UserInfo.getInstance().getUserId());
        // The new password is stored encoded with ObtezoUtils.encodePassword; index 1 of users is
        // the account for 13800000002.
        assertEquals(ObtezoUtils.encodePassword("new123"),
                server.state.getJSONObject("account").getJSONArray("users").getJSONObject(1).getString("password"));
        destroyAll();
    }

    /** A wrong code is refused with the screen's message, and the password step does not open. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        StubServer server = TestSupport.server();
        String phone = "137" + (10000000 + new Random().nextInt(89999999));
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.register_phone_edit, phone);
        click(register, R.id.register_next_button);
        VerificationActivity verify = start(VerificationActivity.class, next(register, VerificationActivity.class));
        String code = server.state.getJSONObject("account").getJSONObject("codes").getJSONObject(phone).getString("code");
        // Picks a six-digit code that is sure to differ from the real one, even when the real one
        // is "000000".
        type(verify, R.id.verification_code_edit, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.verification_submit_layout);
        // The code field turning enabled again marks that the server's refusal has come back.
        TestSupport.waitFor(() -> verify.findViewById(R.id.verification_code_edit).isEnabled());
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity does not wait, so this only holds because the refusal has already
        // been handled above.
        assertNull(shadowOf(verify).getNextStartedActivity());
        destroyAll();
    }

    private void logInAsXiaoming() {
        // Logs in through the application object without any screen, as account 1001 in the later
        // checks.
        LeshangxueApplication.getInstance().login("13800000001", "123456", "aishangxue");
    }

    /** A picked photo is cropped and reaches the server as the user's avatar. */
    @Test
    public void newAvatarReachesServer() throws Exception {
        StubServer server = TestSupport.server();
        logInAsXiaoming();
        TabHost tab = start(TabHost.class, null);
        click(tab, R.id.my_personality_fragment_layout_head);
        PersonalityActivity page = start(PersonalityActivity.class, next(tab, PersonalityActivity.class));
        click(page, R.id.personality_avatar);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the avatar dialog starts an ACTION_PICK request, whose result is supplied by
        // hand below.
        shadowOf(dialog).clickOnItem(0);
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(page.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A 200 by 200 bitmap, saved as JPEG at quality 90, gives the crop screen a readable image
        // file.
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = next(page, ProcessUserPhotoActivity.class);

        ProcessUserPhotoActivity crop = start(ProcessUserPhotoActivity.class, toCrop);
        click(crop, R.id.btnConfirm);
        assertTrue(crop.isFinishing());
        // The crop result is delivered back to the user's page as the answer to the request that
        // started the crop screen, since Robolectric does not route it by itself.
        shadowOf(page).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        JSONObject avatars = server.state.getJSONObject("account").getJSONObject("avatars");
        // Both the server's stored avatar for 1001 and the new icon address in UserInfo must
        // appear before the toast is checked.
        TestSupport.waitFor(() -> avatars.has("1001") && UserInfo.getInstance().iconURL.contains("/user/avatar/1001"));
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
        destroyAll();
    }

    /** Feedback from the 我的 tab is stored on the server. */
    @Test
    public void feedbackIsStoredOnServer() throws Exception {
        StubServer server = TestSupport.server();
        TabHost tab = start(TabHost.class, null);
        click(tab, R.id.my_personality_fragment_feedback_layout);
        FeedbackActivity feedback = start(FeedbackActivity.class, next(tab, FeedbackActivity.class));
        // An empty submission only shows a toast and keeps the screen open, so the same screen is
        // reused for the real one.
        click(feedback, R.id.feedback_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_content_edit, "拍照搜题很好用");
        click(feedback, R.id.feedback_submit);
        TestSupport.waitFor(feedback::isFinishing);
        JSONArray stored = server.state.getJSONObject("account").getJSONArray("feedback");
        // Only the last stored entry is checked, since earlier tests may have left feedback in the
        // server's state.
        assertEquals("拍照搜题很好用", stored.getJSONObject(stored.length() - 1).getString("content"));
        destroyAll();
    }

    /** The message centre, opened from 我的, lists the user's unread message and counts it on its tab. */
    @Test
    public void messageCentreListsAndCountsServerMessage() throws Exception {
        // Marking the first message unread before logging in gives the first tab its count of 1.
        TestSupport.server().state.getJSONObject("account").getJSONArray("messages").getJSONObject(0).put("read", false);
        logInAsXiaoming();
        TabHost tab = start(TabHost.class, null);
        click(tab, R.id.my_personality_fragment_btn_settings);
        MessageActivity messages = start(MessageActivity.class, next(tab, MessageActivity.class));
        // The list fills asynchronously, so the check waits until its first row's second text line
        // shows the message from the server.
        TestSupport.waitFor(() -> {
            FrameLayout content = (FrameLayout) messages.findViewById(R.id.content_layout);
            ListView list = findList(content);
            return list != null && list.getCount() > 0
                    && ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2))
                    .getText().toString().equals("这道题先求出x的取值范围。");
        });
        ViewGroup tabs = (ViewGroup) messages.findViewById(R.id.tabs);
        assertEquals("回答我的 1", ((TextView) tabs.getChildAt(0)).getText().toString());
        destroyAll();
    }

    /** Logs out as a page of the mall does, the mall opened from 我的's 商城 row. */
    private void logOutInMall(Activity tab) throws Exception {
        click(tab, R.id.my_personality_fragment_mall_layout);
        MallActivity mall = start(MallActivity.class, next(tab, MallActivity.class));
        ((WebViewJsInterface) shadowOf(mall.webView).getJavascriptInterface("obtezo")).doLogout();
        // The logout's follow-up work is posted to the main looper, so it is drained before
        // callers check the screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Xiaoming's 商城 row shows his coins and the badge his certification; logged out, or another account logged in, the badge goes. */
    @Test
    public void balanceShowsAndBadgeGoesAtLogout() throws Exception {
        StubServer server = TestSupport.server();
        logInAsXiaoming();
        TabHost tab = start(TabHost.class, null);
        // The 商城 row's fourth child shows the balance of users[0], the account logInAsXiaoming
        // uses.
        int coins = server.state.getJSONObject("account").getJSONArray("users").getJSONObject(0).getInt("account_balance");
        ViewGroup mallRow = (ViewGroup) tab.findViewById(R.id.my_personality_fragment_mall_layout);
        assertEquals(coins + "学币", ((TextView) mallRow.getChildAt(3)).getText().toString());
        View badge = tab.findViewById(R.id.my_personality_fragment_certification_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        logOutInMall(tab);
        // Pausing and resuming the TabHost, controller 0, makes the fragment refresh after each
        // change of account.
        controllers.get(0).pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
        logInAsXiaoming();
        controllers.get(0).pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A second account, 13600000001, turns the badge off again, so it follows the account
        // rather than staying on after any login.
        LeshangxueApplication.getInstance().login("13600000001", "123456", "aishangxue");
        controllers.get(0).pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
        destroyAll();
    }

    /** A configured row hidden for its empty text shows once the configuration gives it one. */
    @Test
    public void configuredRowShowsOnceItHasText() throws Exception {
        TabHost tab = start(TabHost.class, null);
        View row = tab.findViewById(R.id.my_personality_fragment_one_layout);
        assertEquals(View.GONE, row.getVisibility());
        // The row reads its text from this preference; the broadcast below makes the fragment
        // reload it.
        tab.getSharedPreferences("CONFIG_SP_PERSONALITY", 0).edit().putString("one_leftText", "每日一练").commit();
        tab.sendBroadcast(new Intent(PersonalityFragment.ACTION_PERSONALITY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.getVisibility());
        destroyAll();
    }

    /** After a login through the header opened the user's page, one through the 充值 gate opens nothing. */
    @Test
    public void loginThroughChargeGateLeavesMainScreen() throws Exception {
        TestSupport.server();
        // Clearing FIRST_INSTALL before MainActivity opens lets it start on the tab named by
        // TARGET_TAB.
        PreferenceStore.getInstance().putBoolean("FIRST_INSTALL", false).commit();
        MainActivity main = start(MainActivity.class, new Intent().putExtra("TARGET_TAB", "我的"));
        click(main, R.id.my_personality_fragment_layout_head);
        next(main, RegisterActivity.class);
        logInAsXiaoming();
        // onLoginSuccess is called by hand because login() above does not come from the login
        // screen; the first time it opens the user's page.
        LeshangxueApplication.getInstance().onLoginSuccess();
        next(main, PersonalityActivity.class);
        logOutInMall(main);
        click(main, R.id.my_personality_fragment_charge_layout);
        // The 充值 row, used while logged out, also opens the login screen.
        next(main, RegisterActivity.class);
        logInAsXiaoming();
        LeshangxueApplication.getInstance().onLoginSuccess();
        shadowOf(Looper.getMainLooper()).idle();
        // Every earlier intent was taken by next, so any intent here would come from this second
        // onLoginSuccess.
        assertNull(shadowOf(main).getNextStartedActivity());
        destroyAll();
    }

    /** Logged out, 我的 asks to log in; its header then opens the login, not the user's page. */
    @Test
    public void loggedOutTabOpensLogin() throws Exception {
        TabHost tab = start(TabHost.class, null);
        // No login has happened in this test, so the header shows the login prompt instead of a
        // name.
        assertEquals("登录/注册", ((TextView) tab.findViewById(R.id.my_personality_fragment_name)).getText().toString());
        click(tab, R.id.my_personality_fragment_layout_head);
        next(tab, RegisterActivity.class);
        destroyAll();
    }

    /** The user's page opens the own profile; another user's page hides their phone number. */
    @Test
    public void profileAndAnotherUsersPage() throws Exception {
        TestSupport.server();
        logInAsXiaoming();
        PersonalityActivity mine = start(PersonalityActivity.class, null);
        click(mine, R.id.personality_detail_layout);
        PersonalityDetailActivity own = start(PersonalityDetailActivity.class, next(mine, PersonalityDetailActivity.class));
        // The profile loads from the server, so the test waits until the name shows.
        TestSupport.waitFor(() -> ((TextView) own.findViewById(R.id.detail_name)).getText().toString().equals("小明"));
        assertEquals("手机号：13800000001", ((TextView) own.findViewById(R.id.detail_phone)).getText().toString());

        User other = new User();
        other.setUserId(1002);
        PersonalityOthersActivity page = start(PersonalityOthersActivity.class,
                new Intent().putExtra("USER", other));
        TestSupport.waitFor(() -> ((TextView) page.findViewById(R.id.detail_name)).getText().toString().equals("王老师"));
        assertEquals(android.view.View.GONE, page.findViewById(R.id.detail_phone).getVisibility());
        click(page, R.id.detail_posts);
        assertEquals(1002, ((User) next(page, ViewPostsOfACertainUserActivity.class)
                .getParcelableExtra("USER")).getUserId());
        destroyAll();
    }

    /** WeChat's answers: a share with code 0 succeeded; a sign-in not signed in closes the screen. */
    @Test
    public void weChatAnswers() throws Exception {
        WXEntryActivity entry = start(WXEntryActivity.class, null);
        // This response sets only its type, 2, and leaves errCode unset, which WXEntryActivity
        // answers with the share-success toast.
        entry.onResp(new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        });
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        SendAuth.Resp signIn = new SendAuth.Resp();
        // A sign-in response with errCode -2 makes WXEntryActivity finish.
        signIn.errCode = -2;
        entry.onResp(signIn);
        assertTrue(entry.isFinishing());
        destroyAll();
    }

    /**
     * Searches depth-first in child order and returns the first ListView, the view itself
     * included; a null or non-group view with no list gives null, which the waiting check above
     * treats as not ready yet.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
