package com.obtezo.zuoyeshenqi.afanti.application;

import android.app.Application;
import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The application: holds the app context, the login state and the flags that screens share.
 */
public class LeshangxueApplication extends Application {

    private static LeshangxueApplication instance;

    public static boolean studyClockRunning = false;
    public static boolean isQuestionDetailShowing = false;
    /** The app's line to WeChat, through which WeChat's answers come back. */
    public static IWXAPI f;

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
        instance = this;
        f = WXAPIFactory.createWXAPI(this, null);
        UserInfo.getInstance().load(this);
        if (UserInfo.getInstance().getUserId() > 0) {
            loginStatus = ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S;
        }
    }

    public ObtezoUtils.LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(ObtezoUtils.LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }
}
