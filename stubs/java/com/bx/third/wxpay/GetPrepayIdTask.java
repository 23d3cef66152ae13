package com.bx.third.wxpay;

import android.os.AsyncTask;
import android.os.Message;

/**
 * Stand-in for the BXPay SDK's GetPrepayIdTask (the SDK is served by no registry): it would send
 * the signed order to WeChat's pay service for a prepay id; that service can't be had, so no
 * prepay id comes back and the payment ends as failed.
 */
class GetPrepayIdTask extends AsyncTask<Void, Void, String> {

    private final WxPayManager manager;

    GetPrepayIdTask(WxPayManager manager) {
        this.manager = manager;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(String prepayId) {
        Message message = new Message();
        message.what = 2;
        message.obj = "获取预支付订单失败";
        manager.handler.sendMessage(message);
    }
}
