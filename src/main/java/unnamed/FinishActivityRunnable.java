/*
 * Closes the activity that hosts the web page; finishActivity posts it to the UI thread.
 */
package unnamed;

class FinishActivityRunnable implements Runnable
{
    final WebViewJsInterface jsInterface;

    FinishActivityRunnable(WebViewJsInterface jsInterface)
    {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run()
    {
        jsInterface.activity.finish();
    }
}
