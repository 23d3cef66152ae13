/*
 * Text watcher that enables the submit and next buttons only when the password is long enough for
 * the current mode: at least one character in mode 4, at least six in every other mode.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordTextWatcher implements TextWatcher {

    private final PasswordSettingActivity activity;

    public PasswordTextWatcher(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.getMode() == 4) {
            if (s.length() > 0) {
                activity.getSubmitButton().setEnabled(true);
                activity.getNextButton().setEnabled(true);
            } else {
                activity.getSubmitButton().setEnabled(false);
                activity.getNextButton().setEnabled(false);
            }
        } else {
            // E.g. "abcde" (5 characters) keeps both buttons disabled outside mode 4, and a sixth
            // character enables them.
            if (s.length() >= 6) {
                activity.getSubmitButton().setEnabled(true);
                activity.getNextButton().setEnabled(true);
            } else {
                activity.getSubmitButton().setEnabled(false);
                activity.getNextButton().setEnabled(false);
            }
        }
    }
}
