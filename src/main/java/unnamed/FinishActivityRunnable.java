package unnamed;

class FinishActivityRunnable implements Runnable
{
    final WebViewJsInterface jsInterface;

    FinishActivityRunnable(WebViewJsInterface webviewjsinterface)
    {
        jsInterface = webviewjsinterface;
    }

    @Override
    public void run()
    {
        jsInterface.activity.finish();
    }
}
