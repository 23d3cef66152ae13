/*
 * Keeps the verification screen's submit controls in step with the length of the code field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Enables submit once six characters of code are typed.
 */
public class CodeTextWatcher implements TextWatcher {

    private final VerificationActivity activity;

    public CodeTextWatcher(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This is checked after every edit, so deleting back below six disables the layout and its
        // text again; six or more, such as a pasted seven-character code, enables both.
        boolean complete = s.length() >= 6;
        VerificationActivity.getSubmitLayout(activity).setEnabled(complete);
        VerificationActivity.getSubmitText(activity).setEnabled(complete);
    }
}
