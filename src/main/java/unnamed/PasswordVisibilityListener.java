/*
 * Check-box listener that shows the password as plain text when checked and masks it when
 * unchecked, then places the cursor at the end of the text.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final PasswordSettingActivity activity;

    public PasswordVisibilityListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The selection is reset after the transformation switch so that typing continues at the
        // end of the existing text.
        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
    }
}
