/*
 * Sends the user agent text from UserAgentHelper to the page's callback.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

class GetUserAgentRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    GetUserAgentRunnable(WebViewJsInterface jsInterface, String args)
    {
        this.jsInterface = jsInterface;
        jsonArgs = args;
    }

    @Override
    public void run()
    {
        try
        {
            JSONArray args = new JSONArray(jsonArgs);
            String userAgent = UserAgentHelper.getUserAgent();
            // Success is reported only for a non-empty agent. An empty or null agent is still
            // passed along, with a false flag; for example, null gives (false, null).
            boolean found = !TextUtils.isEmpty(userAgent);
            jsInterface.handleCallBack(args, found, userAgent);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
