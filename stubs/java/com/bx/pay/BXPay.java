package com.bx.pay;

import android.content.Context;

import com.bx.pay.backinf.PayCallback;
import com.bx.third.alipay.AlipayManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the BXPay ("WPay") SDK's BXPay (served by no registry). There is no carrier
 * billing or BXPay cashier here: a payment goes on to the SDK's Alipay sub-channel
 * (com.bx.third.alipay), whose PayTask stand-in answers as the user cancelling, and the result
 * comes back through notifyResult.
 */
public class BXPay {

    private final Context context;
    private Map devPrivate = new HashMap();

    public BXPay(Context context) {
        this.context = context;
    }

    public BXPay(Context context, String appId, String channelCode) {
        this(context);
    }

    /** The developer's own data; "outer_no" is the app's order number. */
    public void setDevPrivate(Map devPrivate) {
        this.devPrivate = devPrivate;
    }

    public void pay(String payCode, PayCallback callback) {
        String outerNo = String.valueOf(devPrivate.get("outer_no"));
        new AlipayManager(context, outerNo, payCode, "0", callback).pay("out_trade_no=\"" + outerNo + "\"&pay_code=\"" + payCode + "\"");
    }

    /** Hands a sub-channel's result to the app's callback. */
    public void notifyResult(Map<String, String> result, Context context, PayCallback callback) {
        if (callback != null) {
            callback.pay(result);
        }
    }
}
