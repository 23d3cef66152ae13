package com.bx.third.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Stand-in for the BXPay SDK's WXPayRegister (the SDK is served by no registry): when WeChat asks
 * apps to refresh, registers the app with it again.
 */
class WXPayRegister extends BroadcastReceiver {

    private String appId;

    void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp(appId);
    }
}
