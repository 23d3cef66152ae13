/*
 * Turns an Alipay result string into a result map and passes it, with the manager's order data, to
 * BXPay.notifyResult on the given Looper. Code 9000 maps to success and 6001 to cancel. Codes
 * 4000, 8000 and 6002 map to fail with the code appended, and any other code to fail with a fixed
 * message. Only message 1 is handled; other what values are ignored.
 */
package com.bx.third.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bx.pay.BXPay;
import com.bx.pay.core.AppHolder;
import com.bx.pay.core.PayConfig;

import java.util.HashMap;
import java.util.Map;

final class AlipayResultHandler extends Handler
{
  final AlipayManager manager;

  AlipayResultHandler(AlipayManager manager, Looper looper)
  {
    super(looper);
    this.manager = manager;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // obj is the unparsed string sent by AlipayPayTask.
      AlipayResult alipayResult = new AlipayResult((String)message.obj);
      String result;
      String resultMsg;
      if ("9000".equals(alipayResult.resultCode))
      {
        result = "success";
        resultMsg = "支付成功！";
      }
      else if ("4000".equals(alipayResult.resultCode))
      {
        result = "fail";
        resultMsg = "支付失败！" + alipayResult.resultCode;
      }
      else if ("8000".equals(alipayResult.resultCode))
      {
        result = "fail";
        resultMsg = "支付失败！" + alipayResult.resultCode;
      }
      else if ("6001".equals(alipayResult.resultCode))
      {
        result = "cancel";
        resultMsg = "取消支付！";
      }
      else if ("6002".equals(alipayResult.resultCode))
      {
        result = "fail";
        resultMsg = "支付失败！" + alipayResult.resultCode;
      }
      else
      {
        result = "fail";
        resultMsg = "其它异常!alipayData";
      }
      // The map carries the manager's logCode, payCode and price together with the mapped result.
      Map<String, String> map = new HashMap<String, String>();
      map.put("result", result);
      map.put("logCode", this.manager.logCode);
      map.put("method", "result");
      map.put("payCode", this.manager.payCode);
      map.put("price", this.manager.price);
      map.put("payType", "alipay");
      map.put("resultMsg", resultMsg);
      // A fresh BXPay is built from the config's appId and channelCode each time, and the outcome
      // goes to the static AlipayManager.callback.
      new BXPay(AppHolder.context, (String)PayConfig.config.get("appId"), (String)PayConfig.config.get("channelCode")).notifyResult(map, this.manager.context,AlipayManager.callback);
      break;
    }
  }
}
