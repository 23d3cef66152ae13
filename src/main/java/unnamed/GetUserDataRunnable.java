/*
 * Builds a JSON object that describes the current user and sends its text to the page's callback.
 * Anonymous users get only login_state. For everyone else the object also carries phone, user id,
 * contact, name, grade, gender and secret id from UserInfo.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetUserDataRunnable implements Runnable
{
    final String jsonArgs;
    final WebViewJsInterface jsInterface;

    GetUserDataRunnable(WebViewJsInterface jsInterface, String args)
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
            JSONObject user;
            if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S)
            {
                // For anonymous users the reply is exactly {"login_state":"anonymous"}, so the
                // page must not expect other keys.
                user = (new JSONObject()).put("login_state", "anonymous");
            } else
            {
                // A UserInfo getter that returns null leaves its key out, because JSONObject.put
                // with a null value removes the name.
                user = (new JSONObject()).put("login_state", "login").put("tel", UserInfo.getInstance().getTelephone()).put("user_id", UserInfo.getInstance().getUserId()).put("qq", UserInfo.getInstance().getQQ()).put("user_name", UserInfo.getInstance().getName()).put("grade", UserInfo.getInstance().getGrade()).put("gender", UserInfo.getInstance().getGender()).put("secret_id", UserInfo.getInstance().getSecretId());
            }
            jsInterface.handleCallBack(args, true, user.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
