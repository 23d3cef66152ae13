package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

import org.json.JSONArray;
import org.json.JSONException;

class StartRecordRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    StartRecordRunnable(WebViewJsInterface webviewjsinterface, String args)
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
                String recordResult = basebrowseractivity.startRecording(jsonarray.getJSONObject(0));
                boolean flag = !TextUtils.isEmpty(recordResult);
                jsInterface.handleCallBack(jsonarray, flag, recordResult);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }
}
