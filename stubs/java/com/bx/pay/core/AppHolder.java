package com.bx.pay.core;

import android.content.Context;

/**
 * Stand-in for the BXPay SDK's AppHolder (the SDK is served by no registry): the application
 * context, set by WPayApplication.initEnv.
 */
public class AppHolder {

    public static Context context;
}
