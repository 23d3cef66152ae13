package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class DoNewPayRunnable implements Runnable
{
    final int feeCode;
    final int payType;
    final int amount;
    final String url;
    final String attachJson;
    final WebViewJsInterface jsInterface;

    DoNewPayRunnable(WebViewJsInterface webviewjsinterface, int code, int type, int money, String payUrl, String attach)
    {
        jsInterface = webviewjsinterface;
        feeCode = code;
        payType = type;
        amount = money;
        url = payUrl;
        attachJson = attach;
    }

    @Override
    public void run()
    {
        if (jsInterface.activity instanceof BaseBrowserActivity)
        {
            BaseBrowserActivity basebrowseractivity = (BaseBrowserActivity)jsInterface.activity;
            basebrowseractivity.onPayNotSupportedWithCode(feeCode, payType, amount, url, attachJson);
        }
    }
}
