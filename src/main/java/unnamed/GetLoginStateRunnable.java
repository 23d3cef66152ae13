package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.json.JSONArray;
import org.json.JSONException;

class GetLoginStateRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    GetLoginStateRunnable(WebViewJsInterface webviewjsinterface, String args)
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
            String loginState = "login";
            if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S)
            {
                loginState = "anonymous";
            }
            jsInterface.handleCallBack(jsonarray, true, loginState);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
