/*
 * Opens the ad offers screen for the page, but only for an account whose login has succeeded;
 * everyone else is sent to the register screen instead.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

class DuoMengAdRunnable implements Runnable
{
    final WebViewJsInterface jsInterface;

    DuoMengAdRunnable(WebViewJsInterface jsInterface)
    {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run()
    {
        // The test is against the success status alone, so anonymous users and any other status
        // both lead to registration.
        if (LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S)
        {
            jsInterface.activity.startActivity(new Intent(jsInterface.activity, RegisterActivity.class));
        } else
        {
            DuoMengAdHelper.showOffers(jsInterface.activity);
        }
    }
}
