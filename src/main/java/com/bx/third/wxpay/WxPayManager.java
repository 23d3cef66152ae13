/*
 * Drives a WeChat app payment. pay checks the fields read from the params map, checks that WeChat
 * is installed and new enough, registers a refresh receiver once, then starts PrepayTask on a new
 * thread. Helpers build the signed order XML, parse XML replies, build the signed client PayReq
 * and send it. Failures become message 2 to WxPayHandler, which reads this object's logCode,
 * payCode and cost. api is created only in pay, so startPrepay and sendPayReq must run after it.
 */
package com.bx.third.wxpay;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.bx.pay.WPayApplication;
import com.bx.pay.backinf.PayCallback;
import com.bx.pay.util.ValueChecker;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public final class WxPayManager
{
  /**
   * Static, so it covers all instances in the process.
   */
  private static boolean receiverRegistered = false;
  String logCode;
  /**
   * The constructor overwrites these defaults with whatever the map holds, including null.
   */
  String cost = "0";
  String payCode = "0001";
  String appId;
  String partnerId;
  String prepayId;
  Context context;
  IWXAPI api = null;
  /**
   * Bound to the main Looper, so result notifications run on the main thread whichever thread
   * posts them.
   */
  Handler handler = new WxPayHandler(this, Looper.getMainLooper());
  private Map params;
  private String apiKey;
  private String body;
  private String totalFee;
  private String notifyUrl;
  /**
   * Static and shared by all instances. sendPayReq copies it into WXPayCallback.
   */
  public static PayCallback callback;

  /**
   * Every value is read from the map as a String, and a missing key gives null. pay checks six of
   * these fields; logCode, payCode and cost are not checked.
   */
  public WxPayManager(Context context, Map params)
  {
    this.context = context;
    this.params = params;
    this.logCode = ((String)this.params.get("logCode"));
    this.payCode = ((String)this.params.get("payCode"));
    this.cost = ((String)this.params.get("cost"));
    this.appId = ((String)this.params.get("appId"));
    this.apiKey = ((String)this.params.get("apiKey"));
    this.partnerId = ((String)this.params.get("partnerId"));
    this.body = ((String)this.params.get("body"));
    this.totalFee = ((String)this.params.get("total_fee"));
    this.notifyUrl = ((String)this.params.get("notify_url"));
  }

  /**
   * Joins the pairs in list order as name=value&, appends key=apiKey, then returns the uppercase
   * MD5 hex. For example, [("a","1"),("b","2")] signs "a=1&b=2&key=K". Both callers add their
   * pairs in ascending name order. A null value is appended as the text "null".
   */
  private String signParams(List list)
  {
    StringBuilder str = new StringBuilder();
    for (int i = 0; i < list.size(); i++)
    {
      str.append(((NameValuePair)list.get(i)).getName());
      str.append('=');
      str.append(((NameValuePair)list.get(i)).getValue());
      str.append('&');
    }
    str.append("key=" + apiKey);

    return Md5Util.md5(str.toString().getBytes()).toUpperCase(Locale.CHINA);
  }

  /**
   * Flattens each element except the root "xml" into a name-to-text entry, and a repeated name
   * keeps its last value. "<xml><a>1</a></xml>" gives {a=1}. Any parse error, including an element
   * with child elements reaching nextText, is logged and returns null, so callers must check for
   * null.
   */
  public static Map parseXml(String xml)
  {
    Map map = null;
    try
    {
      map = new HashMap();
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(new StringReader(xml));
      int event = parser.getEventType();
      while (event != XmlPullParser.END_DOCUMENT)
      {
        // getName is null for non-tag events but is used only for START_TAG.
        String name = parser.getName();
        switch (event)
        {
        case XmlPullParser.START_DOCUMENT:
          break;
        case XmlPullParser.START_TAG:
          if (!"xml".equals(name))
            map.put(name, parser.nextText());
          break;
        case XmlPullParser.END_TAG:
          break;
        }
        event = parser.next();
      }
    }
    catch (Exception e)
    {
      Log.e("wiipay", e.toString());
      map = null;
    }
    return map;
  }

  // Registers the app and hands the request to WeChat; a refused request is reported as failure
  static void sendPayReq(WxPayManager manager, PayReq req)
  {
    manager.api.registerApp(manager.appId);
    // The callback and order data are stored statically in WXPayCallback before sendReq,
    // overwriting values from any earlier payment.
    WXPayCallback.callback = callback;
    WXPayCallback.payInfo.put("logCode", manager.logCode);
    WXPayCallback.payInfo.put("payCode", manager.payCode);
    WXPayCallback.payInfo.put("price", manager.cost);
    // sendReq returning false is posted as message 2.
    if (!manager.api.sendReq(req))
    {
      Message message = new Message();
      message.what = 2;
      message.obj = "支付失败";
      manager.handler.sendMessage(message);
    }
  }

  /**
   * Returns the MD5 hex of a random integer from 0 to 9999 in decimal text; 42 hashes the bytes of
   * "42".
   */
  static String generateNonceStr()
  {
    return Md5Util.md5(String.valueOf(new Random().nextInt(10000)).getBytes());
  }

  /**
   * Builds the same string and digest as signParams; genPayReq calls this one.
   */
  final String sign(List list)
  {
    StringBuilder str = new StringBuilder();
    for (int i = 0; i < list.size(); i++)
    {
      str.append(((NameValuePair)list.get(i)).getName());
      str.append('=');
      str.append(((NameValuePair)list.get(i)).getValue());
      str.append('&');
    }
    str.append("key=" + apiKey);

    return Md5Util.md5(str.toString().getBytes()).toUpperCase(Locale.CHINA);
  }

  /**
   * Returns the signed order XML, or null if building it throws. The pairs are added in ascending
   * name order, as the signature string requires.
   */
  final String genProductArgs()
  {
    String result = null;

    try
    {
      String nonceStr = generateNonceStr();
      List paramsList = new LinkedList();
      paramsList.add(new BasicNameValuePair("appid", this.appId));
      paramsList.add(new BasicNameValuePair("body", this.body));
      paramsList.add(new BasicNameValuePair("mch_id", this.partnerId));
      paramsList.add(new BasicNameValuePair("nonce_str", nonceStr));
      paramsList.add(new BasicNameValuePair("notify_url", this.notifyUrl));
      paramsList.add(new BasicNameValuePair("out_trade_no", this.logCode));
      paramsList.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
      paramsList.add(new BasicNameValuePair("total_fee", this.totalFee));
      paramsList.add(new BasicNameValuePair("trade_type", "APP"));
      // The signature is computed before the sign pair is added, so it does not cover itself.
      String sign = signParams(paramsList);
      if (sign != null)
      {
        paramsList.add(new BasicNameValuePair("sign", sign));

        result = toXmlString(paramsList);
      }
    }
    catch (Exception e)
    {
      Log.e("wpay-swxpay-sdk", "genProductArgs fail, ex = " + e.getMessage());
    }

    return result;
  }

  /**
   * Wraps each pair as <name>value</name> inside <xml>...</xml>. String.valueOf turns a null value
   * into "null".
   */
  private static String toXmlString(List list)
  {
    StringBuilder str = new StringBuilder();
    str.append("<xml>");
    for (int i = 0; i < list.size(); i++)
    {
      str.append("<" + ((NameValuePair)list.get(i)).getName() + ">");

      // The value is escaped, so a body with & or < stays well-formed XML; the sign is over the raw value
      str.append(TextUtils.htmlEncode(String.valueOf(((NameValuePair)list.get(i)).getValue())));
      str.append("</" + ((NameValuePair)list.get(i)).getName() + ">");
    }
    str.append("</xml>");

    try
    {
      // Bytes in the default charset are reread as ISO-8859-1, one char per byte. A three-byte
      // UTF-8 character becomes three chars and yields the same bytes when encoded back as
      // ISO-8859-1. If this throws, "" is returned.
      return new String(str.toString().getBytes(), "ISO8859-1");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  // Builds the signed client-side payment request for the prepay id received
  static PayReq genPayReq(WxPayManager manager)
  {
    PayReq req = new PayReq();
    req.appId = manager.appId;
    req.partnerId = manager.partnerId;
    req.prepayId = manager.prepayId;
    req.packageValue = "Sign=WXPay";
    req.nonceStr = generateNonceStr();
    // The timestamp is in whole seconds.
    req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
    List list = new LinkedList();
    list.add(new BasicNameValuePair("appid", req.appId));
    list.add(new BasicNameValuePair("noncestr", req.nonceStr));
    list.add(new BasicNameValuePair("package", req.packageValue));
    list.add(new BasicNameValuePair("partnerid", req.partnerId));
    list.add(new BasicNameValuePair("prepayid", req.prepayId));
    list.add(new BasicNameValuePair("timestamp", req.timeStamp));
    // Signed with apiKey over the six fields just added; prepayId must already be set.
    req.sign = manager.sign(list);
    return req;
  }

  /**
   * Registers the app with WeChat, then hands this manager to GetPrepayIdTask.
   */
  static void startPrepay(WxPayManager manager)
  {
    manager.api.registerApp(manager.appId);
    new GetPrepayIdTask(manager).execute();
  }

  public final void pay()
  {
    // Any of the six required fields empty posts message 2 and stops. No API object is created in
    // that case.
    if ((ValueChecker.isEmpty(this.appId)) || (ValueChecker.isEmpty(this.apiKey)) || (ValueChecker.isEmpty(this.partnerId)) || (ValueChecker.isEmpty(this.totalFee)) || (ValueChecker.isEmpty(this.body)) || (ValueChecker.isEmpty(this.notifyUrl)))
    {
      Message message = new Message();
      message.what = 2;
      message.obj = "请求失败";
      this.handler.sendMessage(message);
    }
    else
    {
      // The app id is also stored in a static field of WPayApplication.
      WPayApplication.appId = appId;
      // This creates the api that startPrepay and sendPayReq rely on.
      this.api = WXAPIFactory.createWXAPI(this.context, this.appId, false);
      if (!this.api.isWXAppInstalled())
      {
        Message message = new Message();
        message.what = 2;
        message.obj = "本设备未安装微信";
        this.handler.sendMessage(message);
      }
      else if (!(this.api.getWXAppSupportAPI() >= 570425345))
      {
        Message message = new Message();
        message.what = 2;
        message.obj = "本设备不支持微信支付";
        this.handler.sendMessage(message);
      }
      else
      {
        // The refresh receiver is registered only once per process
        if (!receiverRegistered)
        {
          // The flag is set before registering, so a failed registerReceiver is not retried later.
          receiverRegistered = true;
          WXPayRegister register = new WXPayRegister();
          register.setAppId(this.appId);
          IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
          try
          {
            this.context.registerReceiver(register, filter);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        // The prepay step runs on its own thread; its outcomes come back through handler.
        PrepayTask prepayTask = new PrepayTask(this);
        new Thread(prepayTask).start();
      }
    }
  }
}
