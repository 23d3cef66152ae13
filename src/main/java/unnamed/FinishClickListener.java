/*
 * Click handler that closes the password-setting screen by finishing its activity, with no other
 * state change.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class FinishClickListener implements View.OnClickListener {
    private final PasswordSettingActivity activity;

    public FinishClickListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
