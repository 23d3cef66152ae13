package com.bx.pay;

import android.content.Context;

import com.bx.pay.core.AppHolder;

/**
 * Stand-in for the BXPay SDK's WPayApplication (the SDK is served by no registry): its set-up
 * keeps the application context; there is no SDK service to check in with.
 */
public class WPayApplication {

    public static String appId;

    public static void dch() {
    }

    public static void initEnv(Context context) {
        AppHolder.context = context.getApplicationContext();
    }
}
