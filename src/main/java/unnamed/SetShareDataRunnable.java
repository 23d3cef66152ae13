package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

import org.json.JSONArray;
import org.json.JSONException;

class SetShareDataRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    SetShareDataRunnable(WebViewJsInterface webviewjsinterface, String args)
    {
        jsInterface = webviewjsinterface;
        jsonArgs = args;
    }

    @Override
    public void run()
    {
        if (jsInterface.activity instanceof BaseBrowserActivity)
        {
            try
            {
                JSONArray jsonarray = new JSONArray(jsonArgs);
                BaseBrowserActivity basebrowseractivity = (BaseBrowserActivity)jsInterface.activity;
                boolean flag = basebrowseractivity.parseShareJson(jsonarray.getString(0));
                jsInterface.handleCallBack(jsonarray, flag, "");
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }
}
