/*
 * Gives the page's share settings to a BaseBrowserActivity host and reports back whether they
 * parsed.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

import org.json.JSONArray;
import org.json.JSONException;

class SetShareDataRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    SetShareDataRunnable(WebViewJsInterface jsInterface, String args)
    {
        this.jsInterface = jsInterface;
        jsonArgs = args;
    }

    @Override
    public void run()
    {
        if (jsInterface.activity instanceof BaseBrowserActivity)
        {
            try
            {
                JSONArray args = new JSONArray(jsonArgs);
                BaseBrowserActivity browserActivity = (BaseBrowserActivity)jsInterface.activity;
                // The share data is the first array element, read as a string. The whole array,
                // not just this element, is then handed to handleCallBack.
                boolean ok = browserActivity.parseShareJson(args.getString(0));
                jsInterface.handleCallBack(args, ok, "");
            }
            catch (JSONException e)
            {
                // Bad JSON or a missing first element means no callback at all rather than a false
                // result; non-browser hosts also get no reply.
                e.printStackTrace();
            }
        }
    }
}
