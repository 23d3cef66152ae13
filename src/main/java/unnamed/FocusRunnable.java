package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * Shows the keyboard for the code field once the screen is laid out.
 */
public class FocusRunnable implements Runnable {

    private final VerificationActivity activity;

    public FocusRunnable(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput works only for a view that is attached and focused, which is why this runs
        // after layout.
        imm.showSoftInput(VerificationActivity.getCodeEdit(activity), 0);
    }
}
