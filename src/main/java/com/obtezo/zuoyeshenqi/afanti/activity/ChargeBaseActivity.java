/*
 * Starts a payment for a PayOrder and routes the server's order reply to the matching channel: CMB
 * opens CmbPayActivity, WPAY goes through BXPay, WECHAT sends a PayReq to the WeChat app, and
 * ALIPAY starts an AlipayPayThread. startPayment rejects unsupported channels and a missing or
 * outdated WeChat before requestOrder runs the order request on its own thread. A reply passed to
 * dispatchRequestResponse is parsed as a JSON array whose first element carries the status and
 * whose second holds the channel's order object. On success, onPaySuccess turns the PayResult into
 * an Indent and opens ChargeSuccessfulActivity with it and the white-board extras read in
 * onCreate. Failures show a toast and post a PayFailEvent.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.bx.pay.BXPay;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlipayPayResult;
import unnamed.AlipayPayThread;
import unnamed.ApiRequest;
import unnamed.AppLogger;
import unnamed.BxPayResult;
import unnamed.ChargeRequestThread;
import unnamed.ChargeResultHandler;
import unnamed.EventCenter;
import unnamed.NetworkManager;
import unnamed.PayFailEvent;
import unnamed.PayOrder;
import unnamed.PayResult;
import unnamed.PayResultCallback;
import unnamed.PaymentStarter;
import unnamed.ResponseChecker;
import unnamed.ToastUtil;
import unnamed.WechatPayManager;
import unnamed.WechatPayResult;

/**
 * Implements WechatPayManager.Listener so that startWechatPay can register this activity and later
 * receive onWechatPayResult.
 */
public abstract class ChargeBaseActivity extends BackActionBarActivity implements PaymentStarter, WechatPayManager.Listener
{
    private static final String TAG = "ChargeBaseActivity";
    private static final int MSG_ORDER_RESULT = 10834;
    private static final int MSG_PAY_RESULT = 42284;
    private static final int MSG_PAY_CHECK = 12965;

    protected PayStatus payStatus = PayStatus.IDLE;
    /**
     * Created at field initialisation with the activity as context, before onCreate runs; the same
     * instance does the install and support checks and sends the pay request.
     */
    IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Bound to this activity and reachable from outside only through getHandler.
     */
    private Handler handler = new ChargeResultHandler(this);
    /**
     * Read from the "wbExtraData" extra in onCreate and forwarded unchanged to the success screen;
     * it stays null when the intent has no extras.
     */
    private WhiteBoardExtraData extraData;

    /**
     * These static accessors let code outside the class reach the private handler, the response
     * parser and the record deletion.
     */
    public static Handler getHandler(ChargeBaseActivity activity)
    {
        return activity.handler;
    }

    public static void dispatchRequestResponse(ChargeBaseActivity activity, PayOrder payOrder, String response)
    {
        activity.processRequestResponse(payOrder, response);
    }

    public static void deleteConsumeRecordOf(ChargeBaseActivity activity, String consumeId)
    {
        activity.deleteConsumeRecord(consumeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so extraData is set before any payment can start.
        readExtras();
    }

    @Override
    public void startPayment(PayOrder payOrder)
    {
        if (payStatus != PayStatus.IDLE) {
        }
        // The progress dialog is shown first, and each rejecting branch below dismisses it before
        // returning.
        showProgressDialog("正在发起订单...");
        // A null order or channel skips every check and still goes on to requestOrder.
        if (payOrder != null && payOrder.getChannel() != null) {
            switch (payOrder.getChannel()) {
                // These three channels need no local check before the order is requested.
                case ALIPAY:
                case WPAY:
                case CMB:
                    break;
                case WECHAT:
                    // WeChat must be installed and must support the pay API; if either check
                    // fails, a toast is shown, a PayFailEvent is posted, and no order is
                    // requested.
                    if (!wxApi.isWXAppInstalled()) {
                        dismissProgress();
                        ToastUtil.show("若没安装微信，请在安装后再支付哦");
                        EventCenter.getInstance().post(new PayFailEvent());
                        return;
                    }
                    if (!wxApi.isWXAppSupportAPI()) {
                        dismissProgress();
                        ToastUtil.show("当前版本微信不支持该功能");
                        EventCenter.getInstance().post(new PayFailEvent());
                        return;
                    }
                    break;
                // Any other channel is refused here, before any network work starts.
                default:
                    dismissProgress();
                    ToastUtil.show("抱歉，当前暂不支持支付");
                    EventCenter.getInstance().post(new PayFailEvent());
                    return;
            }
        }

        // 开启子线程请求订单
        requestOrder(payOrder);
    }

    private void requestOrder(PayOrder payOrder)
    {
        // The order request runs on a separate thread, so the network call stays off the UI
        // thread.
        new ChargeRequestThread(this, payOrder).start();
    }

    /**
     * 处理订单请求结果
     *
     * @param response 结果json
     * @param payOrder 支付订单
     */
    private void processRequestResponse(PayOrder payOrder, String response)
    {
        // A null reply is treated as a network error.
        if (response == null) {
            ToastUtil.show("网络连接错误,请稍后重试");
            EventCenter.getInstance().post(new PayFailEvent());
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Status 0 from element 0 means success. Status 2 and all other values take the same
            // path: a toast with the server message and a PayFailEvent.
            if (ResponseChecker.getStatus(jsonArray.getString(0)) == 0) {
                // Returns without a toast or PayFailEvent, so no failure is reported for an order
                // that has no channel.
                if (payOrder == null || payOrder.getChannel() == null) {
                    return;
                }
                switch (payOrder.getChannel()) {
                    case CMB:
                        // optString returns an empty string for a missing key, so CmbPayActivity
                        // always receives both extras.
                        JSONObject cmbOrder = new JSONObject(jsonArray.getString(1));
                        String cmbUrl = cmbOrder.optString("cmb_url");
                        String para = cmbOrder.optString("para");
                        Intent cmbIntent = new Intent(this, CmbPayActivity.class);
                        cmbIntent.putExtra("cmb_url", cmbUrl);
                        cmbIntent.putExtra("para", para);
                        startActivity(cmbIntent);
                        break;
                    case WPAY:
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(1));
                        // The server's total_fee replaces the amount when present. For example, an
                        // order of 500 with total_fee 480 becomes 480, and it stays 500 when the
                        // key is absent.
                        payOrder.setAmount(jsonObject.optInt("total_fee", payOrder.getAmount()));
                        startBxPay(new BxPayResult(jsonObject, payOrder));
                        break;
                    case WECHAT:
                        JSONObject wechatOrder = new JSONObject(jsonArray.getString(1));
                        payOrder.setAmount(wechatOrder.optInt("total_fee", payOrder.getAmount()));
                        startWechatPay(new WechatPayResult(wechatOrder, payOrder));
                        break;
                    case ALIPAY: // 若是支付宝
                        // 跳转到支付宝插件支付
                        startAlipay(new AlipayPayResult(new JSONObject(jsonArray.getString(1)), payOrder));
                        break;
                    // This path shows only a toast and posts no PayFailEvent.
                    default:
                        ToastUtil.show("抱歉，当前暂不支持支付");
                }
            } else if (ResponseChecker.getStatus(jsonArray.getString(0)) == 2) {
                ToastUtil.show(ResponseChecker.getMessage(jsonArray.getString(0)));
                EventCenter.getInstance().post(new PayFailEvent());
            } else {
                ToastUtil.show(ResponseChecker.getMessage(jsonArray.getString(0)));
                EventCenter.getInstance().post(new PayFailEvent());
            }
        } catch (Exception e) {
            ToastUtil.show("网络连接错误,请稍后重试");
            AppLogger.error(TAG, "processRequestResponse error " + e);
            EventCenter.getInstance().post(new PayFailEvent());
        }
    }

    /**
     * 启动支付宝支付插件
     *
     * @param payResult 服务器返回的支付订单参数
     */
    private void startAlipay(AlipayPayResult payResult)
    {
        new AlipayPayThread(this, payResult).start();
    }

    /**
     * 启动BXPay支付
     *
     * @param payResult 服务器返回的BXPay订单信息
     */
    private void startBxPay(BxPayResult payResult)
    {
        BXPay pay = new BXPay(this);
        // The order number travels to BXPay as "outer_no" in the private developer data, which is
        // attached before pay is called; PayResultCallback receives both the activity and the
        // parsed reply.
        Map developData = new HashMap<>();
        developData.put("outer_no", payResult.getOrderNo()); // 设置自定义的订单号
        pay.setDevPrivate(developData);
        pay.pay(payResult.getPayCode(), new PayResultCallback(this, payResult));
    }

    /**
     * 启动微信支付插件
     *
     * @param payResult 服务器返回的微信支付订单参数
     */
    private void startWechatPay(WechatPayResult payResult)
    {
        // The consume record id is kept in a static field on WXPayEntryActivity, so it is set before
        // the request is sent.
        WXPayEntryActivity.orderId = payResult.getConsumeRecord();
        // Every signed field comes from the server reply; only packageValue is fixed.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.packageValue = "Sign=WXPay";
        request.prepayId = payResult.getPrepayId();
        request.nonceStr = payResult.getNonceStr();
        request.timeStamp = payResult.getTimeStamp();
        request.sign = payResult.getSign();
        // The app is registered on the API before sendReq.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(request);
        // The reply and the listener are stored after the request is sent; onWechatPayResult
        // relies on the listener set here.
        WechatPayManager.getInstance().setPayResult(payResult);
        WechatPayManager.getInstance().setListener(this);
    }

    @Override
    public void onPaySuccess(PayResult result)
    {
        // The Indent carries the order summary that ChargeSuccessfulActivity reads from the
        // "INDENT" extra.
        Indent indent = new Indent();
        indent.setOrderNo(result.getOrderNo());
        // A paid amount of zero falls back to the order amount. For example, paid 0 with amount
        // 1000 gives 1000, and paid 980 gives 980.
        if (result.getPaidAmount() != 0) {
            indent.setAmount(result.getPaidAmount());
        } else {
            indent.setAmount(result.getAmount());
        }
        long now = System.currentTimeMillis();
        // Milliseconds are converted to whole seconds and narrowed to int.
        indent.setCreateTime((int) (now / 1000));
        indent.setPayType(result.getPayType().getStringValue());
        indent.setTitle(result.getTitle());
        indent.setNote(result.getNote());
        indent.setType(result.getType());
        indent.setRetryFlag(result.getRetryFlag());
        indent.setRedirectUrl(result.getRedirectUrl());
        Bundle extras = new Bundle();
        extras.putParcelable("wbExtraData", extraData);
        extras.putParcelable("INDENT", indent);
        // The activity is then finished, so Back does not return to the charge screen.
        startActivity(new Intent(this, ChargeSuccessfulActivity.class).putExtras(extras));
        finish();
    }

    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraData = bundle.getParcelable("wbExtraData");
        }
    }

    /**
     * The stages a payment passes through. startPayment compares the current stage with IDLE.
     */
    enum PayStatus
    {
        IDLE, PREPARING, PREPARED, PAYING
    }

    @Override
    public void onWechatPayResult(WechatPayResult result)
    {
        // Only result code 0 leads to the success screen; other codes are ignored here.
        if (result.getResultCode() == 0) {
            onPaySuccess(result);
        }
    }

    /**
     * 删除已经生成的充值记录
     */
    private void deleteConsumeRecord(String recordId)
    {
        // A null or empty id does nothing and posts no event. Otherwise a DELETE for
        // consume_records/<id>/ is queued, and a PayFailEvent is posted right after queuing,
        // without waiting for the response.
        if (!TextUtils.isEmpty(recordId)) {
            String url = ObtezoUtils.API_HOST + "/pay_interface/consume_records/" + recordId + "/";
            ApiRequest request = new ApiRequest.Builder().url(url).method(Request.Method.DELETE).withDefaultParams().build();
            NetworkManager.getInstance().add(request);
            EventCenter.getInstance().post(new PayFailEvent());
        }
    }

}
