/*
 * Click handler that opens the verification screen with the current phone number, putting the
 * value 2 under the register-or-forgot-password key.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationClickListener implements View.OnClickListener {
    private final PasswordSettingActivity activity;

    public VerificationClickListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent verificationIntent = new Intent();
        verificationIntent.setClass(activity, VerificationActivity.class);
        // CLEAR_TOP finishes any activities above an existing VerificationActivity in the task, so
        // going there removes this screen from the stack.
        verificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        verificationIntent.putExtra("PHONE_NUM", activity.phoneNumber);
        verificationIntent.putExtra(
                "com.leshangxue.login.REGISTER_OR_FORGOTPASS",
                2);
        activity.startActivity(verificationIntent);
    }
}
