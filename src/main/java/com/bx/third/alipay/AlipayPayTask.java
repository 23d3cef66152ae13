/*
 * Runs an Alipay payment off the caller's thread and hands the raw result string to the manager's
 * handler as message 1. Any result code other than 9000 or 6001 first triggers a report. The
 * report holds every non-empty PayConfig entry plus the order text and the response text. Errors
 * while building the report are swallowed, so message 1 is still sent.
 */
package com.bx.third.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bx.pay.core.PayConfig;
import com.bx.pay.net.ReportTask;
import com.bx.pay.util.ValueChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class AlipayPayTask
  implements Runnable
{
  private final String orderInfo;
  final AlipayManager manager;

  AlipayPayTask(AlipayManager manager, String orderInfo)
  {
    this.manager = manager;
    this.orderInfo = orderInfo;
  }

  public final void run()
  {
    // manager.context is cast to Activity, so the manager must have been built with an Activity.
    String result = new PayTask((Activity)this.manager.context).pay(this.orderInfo);
    try
    {
      AlipayResult alipayResult = new AlipayResult(result);
      // Anything other than success or user cancel is reported
      if ((!"9000".equals(alipayResult.resultCode)) && (!"6001".equals(alipayResult.resultCode)))
      {
        String reportMsg = "reqParam-->" + this.orderInfo + "\n\n resParam-->" + result;
        Map<String, String> map = new HashMap<String, String>();
        // Config values are cast to String, and entries with empty values are left out of the
        // report.
        Iterator iter = PayConfig.config.entrySet().iterator();
        while (iter.hasNext())
        {
          Map.Entry entry = (Map.Entry)iter.next();
          if (ValueChecker.isEmpty(entry.getValue()))
            continue;
          map.put((String)entry.getKey(), (String)entry.getValue());
        }
        map.put("requestType", "Alipay");
        map.put("resultMsg", reportMsg);
        new ReportTask(PayConfig.reportUrl, map, null).execute();
      }
    }
    catch (Exception e)
    {
    }
    // The raw result is passed on unparsed; AlipayResultHandler parses it again.
    Message message = new Message();
    message.what = 1;
    message.obj = result;
    this.manager.handler.sendMessage(message);
  }

}
