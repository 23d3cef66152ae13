/*
 * Submit click handler that reads and trims the typed password and rejects an empty one with a
 * tip. Otherwise it disables the button, then logs in for mode 4 or registers for any other mode.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordSubmitClickListener implements View.OnClickListener {
    private final PasswordSettingActivity activity;

    public PasswordSubmitClickListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setPassword(activity.passwordInput.getText().toString().trim());
        if(TextUtils.isEmpty(activity.getPassword())){
            activity.getTipText().setText("请输入密码");
            return;
        }
        // Disabled here; failure paths such as those in PasswordSettingHandler or
        // ResetSubmitButtonRunnable enable it again.
        activity.getSubmitButton().setEnabled(false);
        if (activity.getMode() == 4) {
            activity.loginAccount();
        } else {
            activity.registerAccount(view);
        }
    }
}
