/*
 * Tells the page whether the ad helper is supported by calling the page's isSupportDuoMeng
 * function with '1' for yes or '0' for no.
 */
package unnamed;

class CheckSupportDuoMengRunnable implements Runnable
{
    final WebViewJsInterface jsInterface;

    CheckSupportDuoMengRunnable(WebViewJsInterface jsInterface)
    {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run()
    {
        boolean supported = DuoMengAdHelper.isSupported();
        jsInterface.webView.loadUrl("javascript:isSupportDuoMeng('" + (supported ? 1 : 0) + "')");
    }
}
