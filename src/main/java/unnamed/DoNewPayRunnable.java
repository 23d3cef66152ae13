/*
 * Hands a payment request that carries a fee code from the page to the hosting activity on the UI
 * thread. Only a BaseBrowserActivity host receives it, through onPayNotSupportedWithCode; any
 * other host drops the request without a reply.
 */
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

    DoNewPayRunnable(WebViewJsInterface jsInterface, int code, int type, int money, String payUrl, String attach)
    {
        this.jsInterface = jsInterface;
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
            ((BaseBrowserActivity) jsInterface.activity).onPayNotSupportedWithCode(feeCode, payType, amount, url, attachJson);
        }
    }
}
