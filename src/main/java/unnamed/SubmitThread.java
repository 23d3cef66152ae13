/*
 * Background thread that performs the account call for the password screen. Mode 1 registers with
 * the phone number and encoded password, and modes 2, 3 and 5 log in. Each of these stores the
 * result code on the activity and then sends a message for the handler to dispatch on. Any other
 * mode is reported as an error and only re-enables the submit button.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class SubmitThread extends Thread {

    final PasswordSettingActivity activity;

    public SubmitThread(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getMode() == 1) {
            String installId = PreferenceStore.getInstance().getString("INSTALL_ID", null);
            //设置密码之后用手机号和密码注册
            activity.encodedPassword = ObtezoUtils.encodePassword(activity.getPassword());
            // resultCode and encodedPassword are written before the message is sent, because the
            // handler reads both.
            activity.resultCode = AccountApi.getInstance().register(activity.phoneNumber, activity.encodedPassword, "", "", "",
                    installId);
            activity.getHandler().sendEmptyMessage(29047);
        } else if (activity.getMode() == 2 || activity.getMode() == 3 || activity.getMode() == 5) {
            //设置密码之后用手机号和密码登录
            String installId = PreferenceStore.getInstance().getString("INSTALL_ID", null);
            String password = activity.getPassword();
            activity.encodedPassword = ObtezoUtils.encodePassword(password);
            // The login type is 1 for modes 2 and 3 and 2 for mode 5, sent as a string.
            int loginType = 1;
            if(activity.getMode() == 5){
                loginType = 2;
            }
            activity.resultCode = AccountApi.getInstance().login(activity.phoneNumber, activity.encodedPassword, activity.getSmsCode(), activity.getInviteCode(),
                        installId, String.valueOf(loginType));
            activity.getHandler().sendEmptyMessage(464776);

        }  else {
            AnalyticsTracker.trackError("In an exception state. fromType " + activity.getMode(), activity);
            // The button is changed only through runOnUiThread, since this code runs off the main
            // thread.
            activity.runOnUiThread(new ResetSubmitButtonRunnable(this));
        }
    }
}
