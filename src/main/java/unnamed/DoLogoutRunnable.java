/*
 * Runs on the UI thread when the page asks to log out. It wipes the stored account and user data,
 * marks the app as logged out and anonymous, cancels every notification the app has posted, and
 * resets three little-point task markers.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

class DoLogoutRunnable implements Runnable
{
    final WebViewJsInterface jsInterface;

    DoLogoutRunnable(WebViewJsInterface jsInterface)
    {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run()
    {
        LeshangxueApplication.getInstance().clearAccount();
        LeshangxueApplication.getInstance().clearUserData();
        LeshangxueApplication.getInstance().setLoggedOut(true);
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
        ((NotificationManager)jsInterface.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Each getTask result is used directly, so these three keys must be registered in the task
        // manager, or this step throws before the rest runs.
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_TASK_NOVICE").setComplete(true);
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_TASK_DAILY").setComplete(true);
        LittlePointTaskManager.getInstance().getTask("LITTLE_POINT_MESSAGE").setChanged(true);
    }
}
