package com.bx.third.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bx.pay.backinf.PayCallback;

/**
 * Stand-in for the BXPay SDK's AlipayManager (the SDK is served by no registry): the SDK's Alipay
 * sub-channel. It runs AlipayPayTask on a thread; AlipayResultHandler gets the answer on the main
 * thread and hands it to the callback.
 */
public class AlipayManager {

    static PayCallback callback;

    final Context context;
    final Handler handler;
    final String logCode;
    final String payCode;
    final String price;

    public AlipayManager(Context context, String logCode, String payCode, String price, PayCallback callback) {
        this.context = context;
        this.logCode = logCode;
        this.payCode = payCode;
        this.price = price;
        AlipayManager.callback = callback;
        this.handler = new AlipayResultHandler(this, Looper.getMainLooper());
    }

    public void pay(String orderInfo) {
        new Thread(new AlipayPayTask(this, orderInfo)).start();
    }
}
