/*
 * Opens a user's profile from a JSON user object sent by the page. If the parsed user has the
 * current user's id, a logged-in user lands on MainActivity at the tab TabRouter gives for index
 * 14, and an anonymous user goes to the register screen. Any other user opens
 * PersonalityOthersActivity with the parsed User as the USER extra.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

    //跳转到某个用户页
    class GotoOtherUserPageJsonRunnable
        implements Runnable
    {

        final String userJson;
        final WebViewJsInterface jsInterface;

        @Override
        public void run()
        {
            try
            {
                User user = new User(new JSONObject(userJson));
                // Users are matched by id only; when the ids match, the login status below decides
                // between the own-profile tab and registration.
                if (user.getUserId() == UserInfo.getInstance().getUserId())
                {
                    if (LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ANONYMOUS_USER_S)
                    {
                        jsInterface.activity.startActivity((new Intent(jsInterface.activity, MainActivity.class)).putExtra("TARGET_TAB", TabRouter.getTargetTab(14)));
                    } else
                    {
                        jsInterface.activity.startActivity(new Intent(jsInterface.activity, RegisterActivity.class));
                    }
                } else
                {
                    // The User built from the page's JSON is passed whole, so the profile screen
                    // gets whatever fields that JSON carried.
                    jsInterface.activity.startActivity((new Intent(jsInterface.activity, PersonalityOthersActivity.class)).putExtra("USER", user));
                }
            }
            catch (JSONException e)
            {
                // Malformed user JSON shows an error toast and opens nothing.
                ToastUtil.show("\u53c2\u6570\u51fa\u9519");
                e.printStackTrace();
            }
        }

        GotoOtherUserPageJsonRunnable(WebViewJsInterface jsInterface, String json)
        {
            this.jsInterface = jsInterface;
            userJson = json;
        }
    }
