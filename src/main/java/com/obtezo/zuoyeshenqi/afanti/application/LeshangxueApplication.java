package com.obtezo.zuoyeshenqi.afanti.application;

import android.app.Application;
import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppLogger;
import unnamed.EventCenter;
import unnamed.InitHelper;
import unnamed.LoginSuccessEvent;
import unnamed.PreferenceStore;
import unnamed.ResponseChecker;

/**
 * The application: holds the app context, the login state and the flags that screens share.
 */
public class LeshangxueApplication extends Application {

    /**
     * Null until onCreate runs; until then getInstance gives null and getAppContext throws.
     */
    private static LeshangxueApplication instance;

    public static boolean studyClockRunning = false;
    public static boolean isQuestionDetailShowing = false;
    /** The app's line to WeChat, through which WeChat's answers come back. */
    public static IWXAPI wxApi;

    private ObtezoUtils.LoginStatus loginStatus = ObtezoUtils.LoginStatus.ANONYMOUS_USER_S;

    public static LeshangxueApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before InitHelper.init and initUserData run, so anything they reach through
        // getInstance or getAppContext finds the application.
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        InitHelper.init();
        initUserData();
    }

    /** Loads the stored user; one with an id is logged in. */
    public void initUserData() {
        UserInfo.getInstance().load(this);
        // An id above 0 means logged in. Otherwise loginStatus keeps its earlier value, anonymous
        // at start, so this never logs anyone out.
        if (UserInfo.getInstance().getUserId() > 0) {
            loginStatus = ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S;
        }
    }

    /**
     * Stores the user of a login reply ([status, user]) with the encoded password it was made
     * with and the login source; initUserData then reads it.
     */
    public void saveLogin(String response, String encodedPassword, String source) {
        try {
            // The reply is a JSON array with the user at index 1. user_id is required and read
            // before the first put, so a reply without it stores nothing. Every other field falls
            // back to "" or 0.
            JSONObject user = new JSONArray(response).getJSONObject(1);
            PreferenceStore.getInstance().putString("USER_ID", user.getString("user_id"))
                    .putString("USER_NAME", user.optString("user_name"))
                    .putString("USER_ICON", user.optString("icon_url"))
                    .putString("TELEPHONE", user.optString("telephone"))
                    .putString("QQ", user.optString("qq"))
                    .putString("GRADE", user.optString("grade"))
                    .putString("GENDER", user.optString("gender"))
                    .putString("SECRET_ID", user.optString("secret_id"))
                    .putInt("CERTIFY", user.optInt("certify"))
                    .putInt("FCLOVER_LEVEL", user.optInt("fclover_level"))
                    .putInt("ACCOUNT_BALANCE", user.optInt("account_balance"))
                    .putString("PASSWORD", encodedPassword)
                    .putString("LOGIN_SOURCE", source)
                    .putBoolean("LOGGED_OUT", false)
                    .commit();
        } catch (Exception e) {
            // Bad JSON is only logged, so the caller sees no failure and the stored user stays as
            // it was.
            AppLogger.error("LeshangxueApplication", "can't read login: " + e);
        }
    }

    /** Logs in with a phone number and a plain password; blocks, so not on the main thread. */
    public void login(String user, String password, String source) {
        String encoded = ObtezoUtils.encodePassword(password);
        String response = AccountApi.getInstance().loginByPassword(user, encoded);
        // 0 is success. Any other status stores nothing and leaves loginStatus unchanged.
        if (ResponseChecker.getStatus(response) == 0) {
            // Must come before initUserData, which reads what saveLogin stores.
            saveLogin(response, encoded, source);
            initUserData();
        }
    }

    /** Tells the screens that a login went through. */
    public void onLoginSuccess() {
        // Posts nothing unless the status is logged in, so calling this after a failed login is
        // harmless.
        if (loginStatus == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            EventCenter.getInstance().post(new LoginSuccessEvent());
        }
    }

    /** Forgets the account's credentials. */
    public void clearAccount() {
        // Leaves the profile, LOGGED_OUT, the loaded UserInfo and loginStatus as they are; callers
        // reset those themselves.
        PreferenceStore.getInstance().putString("USER_ID", "").putString("PASSWORD", "")
                .putString("TELEPHONE", "").commit();
    }

    /** Forgets the user's profile, stored and loaded. */
    public void clearUserData() {
        PreferenceStore.getInstance().putString("USER_NAME", "").putString("USER_ICON", "")
                .putString("QQ", "").putString("GRADE", "").putString("GENDER", "")
                .putString("SECRET_ID", "").putInt("CERTIFY", 0).putInt("FCLOVER_LEVEL", 0)
                .putInt("ACCOUNT_BALANCE", 0).commit();
        // Reloads so the in-memory user matches the cleared store.
        UserInfo.getInstance().load(this);
    }

    public void setLoggedOut(boolean loggedOut) {
        PreferenceStore.getInstance().putBoolean("LOGGED_OUT", loggedOut).commit();
    }

    public ObtezoUtils.LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(ObtezoUtils.LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }
}
