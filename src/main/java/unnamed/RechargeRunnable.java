package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class RechargeRunnable implements Runnable
{
    final int feeCode;
    final int payType;
    final int amount;
    final int giftPercent;
    final String url;
    final int rechargePageType;
    final String attachJson;
    final WebViewJsInterface jsInterface;

    RechargeRunnable(WebViewJsInterface webviewjsinterface, int code, int type, int money, int gift, String payUrl, int pageType, 
            String attach)
    {
        jsInterface = webviewjsinterface;
        feeCode = code;
        payType = type;
        amount = money;
        giftPercent = gift;
        url = payUrl;
        rechargePageType = pageType;
        attachJson = attach;
    }

    @Override
    public void run()
    {
        if (jsInterface.activity instanceof BaseBrowserActivity)
        {
            BaseBrowserActivity basebrowseractivity = (BaseBrowserActivity)jsInterface.activity;
            basebrowseractivity.onPayResult(feeCode, payType, amount, giftPercent, url, rechargePageType, attachJson);
            return;
        } else
        {
            return;
        }
    }
}
