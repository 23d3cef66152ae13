package unnamed;

class ShowToastRunnable implements Runnable
{
    final String content;
    final WebViewJsInterface jsInterface;

    ShowToastRunnable(WebViewJsInterface webviewjsinterface, String text)
    {
        jsInterface = webviewjsinterface;
        content = text;
    }

    @Override
    public void run()
    {
        ToastUtil.show(content);
    }
}
