/*
 * Opens a user's profile from a bare numeric id sent by the page. The current user goes to
 * MainActivity's own-profile tab when logged in, or to registration when anonymous. Any other id
 * opens PersonalityOthersActivity.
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

//跳转到某个用户页
    class GotoOtherUserPageRunnable
        implements Runnable
    {

        final int userId;
        final WebViewJsInterface jsInterface;

        @Override
        public void run()
        {
            if (userId == UserInfo.getInstance().getUserId())
            {
                if (LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ANONYMOUS_USER_S)
                {
                    // Index 14 is also used by the JSON variant, so both paths land on the same
                    // tab.
                    jsInterface.activity.startActivity((new Intent(jsInterface.activity, MainActivity.class)).putExtra("TARGET_TAB", TabRouter.getTargetTab(14)));
                } else
                {
                    jsInterface.activity.startActivity(new Intent(jsInterface.activity, RegisterActivity.class));
                }
            } else
            {
                // Only the id is set on a fresh User, so the profile screen receives no other
                // fields from this code.
                User user = new User();
                user.setUserId(userId);
                jsInterface.activity.startActivity((new Intent(jsInterface.activity, PersonalityOthersActivity.class)).putExtra("USER", user));
            }
        }

        GotoOtherUserPageRunnable(WebViewJsInterface jsInterface, int id)
        {
            this.jsInterface = jsInterface;
            userId = id;
        }
    }
