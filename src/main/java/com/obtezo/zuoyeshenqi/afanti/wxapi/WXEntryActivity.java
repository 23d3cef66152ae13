/*
 * Receives WeChat SDK callbacks through the application's shared IWXAPI. Share results pass
 * through the parent's handling and then go to ShareResultHandler. Auth results hand their code to
 * the static LoginCallback only when the returned state matches a fixed value, and the activity
 * then finishes. A caller must register with setCallback before starting auth, or the code is
 * dropped.
 */
package com.obtezo.zuoyeshenqi.afanti.wxapi;

import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import unnamed.ShareResultHandler;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private final static String TAG = "WXEntryActivity";

    private IWXAPI api;

    /**
     * Static, so it outlives the activity instances the SDK creates; it stays set until replaced,
     * and while null any auth code is ignored.
     */
    public static LoginCallback callback = null;

    public static void setCallback(LoginCallback cb){
    	callback = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = LeshangxueApplication.wxApi;

    	// Dispatches the launching intent to onReq or onResp on this object.
    	api.handleIntent(getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {
		super.onReq(req);
	}

	/**
	 * 微信回调
	 * @param resp
     */
    @Override
	public void onResp(BaseResp resp) {

        // 2: share message to WeChat, 1: auth
        if (resp.getType() == 2) {
            super.onResp(resp);
            // Only errCode 0 counts as success; any other value is reported as a failed share.
            boolean success = resp.errCode == 0;
            ShareResultHandler.onShareResult(success);
        } else {
            String code = null;
            String state = null;
            if (resp.getType() == 1) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                code = authResp.code;
                state = authResp.state;

                // The state must equal the value sent with the auth request, so responses carrying
                // any other state never reach the callback.
                if (callback != null && state != null && state.equals("c02ca6137012e86c39effc")) {
                    callback.onCodeReceived(code);
                }

            }
            // Only the non-share branch finishes here; the share branch leaves closing to the
            // parent.
            finish();
        }

	}

	public interface LoginCallback{
		void onCodeReceived(String code);
	}
}
