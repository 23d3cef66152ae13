package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

class GetUserAgentRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    GetUserAgentRunnable(WebViewJsInterface webviewjsinterface, String args)
    {
        jsInterface = webviewjsinterface;
        jsonArgs = args;
    }

    @Override
    public void run()
    {
        try
        {
            JSONArray jsonarray = new JSONArray(jsonArgs);
            String userAgent = UserAgentHelper.getUserAgent();
            boolean flag = !TextUtils.isEmpty(userAgent);
            jsInterface.handleCallBack(jsonarray, flag, userAgent);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
