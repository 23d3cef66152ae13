/*
 * Answers the page's login-state request through the callback described by its JSON arguments,
 * with the reply "anonymous" or "login".
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.json.JSONArray;
import org.json.JSONException;

class GetLoginStateRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    GetLoginStateRunnable(WebViewJsInterface jsInterface, String args)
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
            // Any status other than ANONYMOUS_USER_S is reported as "login".
            String loginState = "login";
            if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S)
            {
                loginState = "anonymous";
            }
            jsInterface.handleCallBack(args, true, loginState);
        }
        catch (JSONException e)
        {
            // If the arguments are not a JSON array, only the stack trace is printed and the page
            // gets no reply.
            e.printStackTrace();
        }
    }
}
