/*
 * Turns WeChat Pay outcomes posted by WxPayManager into a result map for BXPay.notifyResult on the
 * main Looper. Message 1 reports success with obj as the message. Message 2 reports fail with obj
 * wrapped in a fixed prefix. obj is cast to String before the switch, so every message must carry
 * a String or null.
 */
package com.bx.third.wxpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bx.pay.BXPay;
import com.bx.pay.core.AppHolder;
import com.bx.pay.core.PayConfig;

import java.util.HashMap;
import java.util.Map;

final class WxPayHandler extends Handler
{
  final WxPayManager owner;

  WxPayHandler(WxPayManager wxPayManager, Looper mainLooper)
  {
    super(mainLooper);
    this.owner = wxPayManager;
  }

  public final void handleMessage(Message message)
  {  
    String msgObj = (String)message.obj;
    String failMsg;
    switch (message.what)
    {
    case 1:
      Map<String, String> successMap = new HashMap<String, String>();
      successMap.put("result", "success");
      successMap.put("logCode", this.owner.logCode);
      successMap.put("method", "result");
      successMap.put("payCode", this.owner.payCode);
      // price comes from the manager's cost, not from total_fee.
      successMap.put("price", this.owner.cost);
      successMap.put("payType", "wxpay");
      successMap.put("resultMsg", msgObj);
      new BXPay(AppHolder.context, (String)PayConfig.config.get("appId"), (String)PayConfig.config.get("channelCode")).notifyResult(successMap, this.owner.context, WxPayManager.callback);
      break;
    case 2:
      // For example, pay's "请求失败" arrives here and is wrapped inside the parentheses.
      failMsg = "微信支付请求失败(" + msgObj + ")";
      Map<String, String> failMap = new HashMap<String, String>();
      failMap.put("result", "fail");
      failMap.put("logCode", this.owner.logCode);
      failMap.put("method", "result");
      failMap.put("payCode", this.owner.payCode);
      failMap.put("price", this.owner.cost);
      failMap.put("payType", "wxpay");
      failMap.put("resultMsg", failMsg);
      // Success and failure both go to the static WxPayManager.callback.
      new BXPay(AppHolder.context, (String)PayConfig.config.get("appId"), (String)PayConfig.config.get("channelCode")).notifyResult(failMap, this.owner.context, WxPayManager.callback);
      break;
    }
  }
}
