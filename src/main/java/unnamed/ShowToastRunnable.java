/*
 * Shows the page's text as a toast through ToastUtil; showToast posts it to the UI thread.
 */
package unnamed;

class ShowToastRunnable implements Runnable
{
    final String content;
    final WebViewJsInterface jsInterface;

    ShowToastRunnable(WebViewJsInterface jsInterface, String text)
    {
        this.jsInterface = jsInterface;
        content = text;
    }

    @Override
    public void run()
    {
        ToastUtil.show(content);
    }
}
