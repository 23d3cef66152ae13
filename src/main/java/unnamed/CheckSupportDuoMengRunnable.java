package unnamed;

class CheckSupportDuoMengRunnable implements Runnable
{
    final WebViewJsInterface jsInterface;

    CheckSupportDuoMengRunnable(WebViewJsInterface webviewjsinterface)
    {
        jsInterface = webviewjsinterface;
    }

    @Override
    public void run()
    {
        boolean flag = DuoMengAdHelper.isSupported();
        jsInterface.webView.loadUrl((new StringBuilder()).append("javascript:isSupportDuoMeng('").append(flag ? 1 : 0).append("')").toString());
    }
}
