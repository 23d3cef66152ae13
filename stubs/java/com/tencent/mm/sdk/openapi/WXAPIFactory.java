package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat Open SDK's factory, which no registry serves. The API it makes stands
 * for a device without WeChat: every answer it reads is a sign-in the user did not complete
 * (not signed in, error -2, no code).
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = -2;
                handler.onResp(resp);
                return false;
            }
        };
    }
}
