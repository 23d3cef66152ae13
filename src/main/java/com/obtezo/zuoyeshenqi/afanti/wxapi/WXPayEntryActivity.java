/*
 * Receives WeChat payment results through the shared IWXAPI and hands payment responses to
 * WechatPayManager. A failed payment, or any non-payment response, shows a toast and sends a
 * DELETE for the current order to the server, and the activity then closes. orderId is static and
 * must be set before payment starts so the report targets the right order. onNewIntent
 * re-dispatches when an existing instance is reused.
 */
package com.obtezo.zuoyeshenqi.afanti.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import unnamed.ApiRequest;
import unnamed.NetworkManager;
import unnamed.AppLogger;
import unnamed.ToastUtil;
import unnamed.EventCenter;
import unnamed.PaymentFinishedEvent;
import unnamed.WechatPayManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Read when the response arrives; if it is null or empty, no server report is sent.
	 */
	public static String orderId;
	private final static String TAG = "WXPayEntryActivity";

	private IWXAPI api;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = LeshangxueApplication.wxApi;

    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent in step with the latest delivery.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		AppLogger.debug(TAG, "onPayFinish, errCode = " + resp.errCode + ", errStr = " + resp.errStr);

		// 5: pay by WeChat
		if (resp.getType() == 5) {
			// The cast holds because type 5 marks a payment response.
			WechatPayManager.getInstance().handlePayResult((PayResp) resp);

			//如果失败的话，需要给服务器打一个记号
			int errCode = resp.errCode;
			// For example errCode -2 triggers the failure report, while 0 leaves success to
			// WechatPayManager alone.
			if (errCode != 0) {
				reportPayFailure(orderId);
			}
		} else {
			// Any response type other than payment is treated as a failed payment.
			reportPayFailure(orderId);
		}

		finish();
	}

	//当微信手机支付发生错误的时候向服务器报错，以告知服务器此笔订单支付失败
	private void reportPayFailure(String orderId) {
		ToastUtil.show("\u652f\u4ed8\u5931\u8d25");
		// With no order id only the toast appears: no request is sent and no PaymentFinishedEvent
		// is posted.
		if (TextUtils.isEmpty(orderId)) {
			return;
		}
		// For example, orderId "123" gives BASE_URL followed by
		// "/pay_interface/consume_records/123/".
		String url = ObtezoUtils.BASE_URL + "/pay_interface/consume_records/" + orderId + "/";
		ApiRequest payFailJsonRequest =
				new ApiRequest.Builder().url(url).method(Request.Method.DELETE).withDefaultParams().build();
		NetworkManager.getInstance().add(payFailJsonRequest);
		// Posted once the DELETE is queued, before the server has answered.
		EventCenter.getInstance().post(new PaymentFinishedEvent());
	}
}
