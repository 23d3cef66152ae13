/*
 * Sets the text of the right-hand action on a BaseBrowserActivity host, keyed by the position
 * string from the page. On any other host the request has no effect.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class SetRightTextRunnable implements Runnable
{
    final String position;
    final String content;
    final WebViewJsInterface jsInterface;

    SetRightTextRunnable(WebViewJsInterface jsInterface, String pos, String text)
    {
        this.jsInterface = jsInterface;
        position = pos;
        content = text;
    }

    @Override
    public void run()
    {
        if (jsInterface.activity instanceof BaseBrowserActivity)
        {
            BaseBrowserActivity browserActivity = (BaseBrowserActivity)jsInterface.activity;
            browserActivity.setRightActionText(position, content);
        }
    }
}
