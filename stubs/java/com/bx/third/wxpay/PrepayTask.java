package com.bx.third.wxpay;

/**
 * Stand-in for the BXPay SDK's PrepayTask (the SDK is served by no registry): starts the request
 * for a WeChat prepay id.
 */
class PrepayTask implements Runnable {

    private final WxPayManager manager;

    PrepayTask(WxPayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        WxPayManager.startPrepay(manager);
    }
}
