/*
 * Starts recording on a BaseBrowserActivity host, using options from the first element of the
 * page's JSON array. It then sends the text the recorder returns to the page's callback.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

import org.json.JSONArray;
import org.json.JSONException;

class StartRecordRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    StartRecordRunnable(WebViewJsInterface jsInterface, String args)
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
                String recordResult = browserActivity.startRecording(args.getJSONObject(0));
                // An empty or null result counts as failure; for example, "" is sent back as
                // (false, ""), while any non-empty text counts as success.
                boolean ok = !TextUtils.isEmpty(recordResult);
                jsInterface.handleCallBack(args, ok, recordResult);
            }
            catch (JSONException e)
            {
                // If the arguments are not a JSON array, or their first element is not a JSON
                // object, recording never starts and the page gets no reply.
                e.printStackTrace();
            }
        }
    }
}
