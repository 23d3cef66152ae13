package com.bx.third.wxpay;

import com.bx.pay.backinf.PayCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the BXPay SDK's WXPayCallback (the SDK is served by no registry): keeps the
 * callback and the order of the WeChat payment under way.
 */
class WXPayCallback {

    static PayCallback callback;
    static Map payInfo = new HashMap();
}
