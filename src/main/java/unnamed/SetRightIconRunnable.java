/*
 * Passes an icon position and URL from the page to a BaseBrowserActivity host, which loads the
 * icon through loadShareBitmap. Other hosts ignore the call; setRightIcon posts it to the UI
 * thread.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class SetRightIconRunnable implements Runnable
{
    final String position;
    final String iconUrl;
    final WebViewJsInterface jsInterface;

    SetRightIconRunnable(WebViewJsInterface jsInterface, String pos, String url)
    {
        this.jsInterface = jsInterface;
        position = pos;
        iconUrl = url;
    }

    @Override
    public void run()
    {
        if (jsInterface.activity instanceof BaseBrowserActivity)
        {
            BaseBrowserActivity browserActivity = (BaseBrowserActivity)jsInterface.activity;
            browserActivity.loadShareBitmap(position, iconUrl);
        }
    }
}
