/*
 * Runnable that asks the system input method manager to show the soft keyboard for the password
 * field, passing no flags (0).
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class ShowKeyboardRunnable implements Runnable {
    private final PasswordSettingActivity activity;

    public ShowKeyboardRunnable(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.passwordInput, 0);// 显示输入键盘
    }
}
