/*
 * Delivers a recharge request from the page to the hosting activity on the UI thread. A
 * BaseBrowserActivity host gets every value, including gift percent and recharge page type,
 * through onPayResult; other hosts drop it.
 */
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

    RechargeRunnable(WebViewJsInterface jsInterface, int code, int type, int money, int gift, String payUrl, int pageType, 
            String attach)
    {
        this.jsInterface = jsInterface;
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
            BaseBrowserActivity activity = (BaseBrowserActivity) jsInterface.activity;
            // Argument order must match onPayResult's parameters. Several are ints side by side,
            // so a swap would still compile.
            activity.onPayResult(feeCode, payType, amount, giftPercent, url, rechargePageType, attachJson);
        }
    }
}
