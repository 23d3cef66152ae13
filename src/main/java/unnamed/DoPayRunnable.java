/*
 * Hands a payment request without a fee code to the hosting activity on the UI thread. A
 * BaseBrowserActivity host gets type, amount, URL and attachment JSON through onPayNotSupported;
 * other hosts ignore it.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class DoPayRunnable implements Runnable
{
    final int payType;
    final int amount;
    final String url;
    final String attachJson;
    final WebViewJsInterface jsInterface;

    DoPayRunnable(WebViewJsInterface jsInterface, int type, int money, String payUrl, String attach)
    {
        this.jsInterface = jsInterface;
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
            ((BaseBrowserActivity) jsInterface.activity).onPayNotSupported(payType, amount, url, attachJson);
        }
    }
}
