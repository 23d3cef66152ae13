/*
 * Runnable that smooth-scrolls the password screen's scroll view to the vertical offset fixed at
 * construction, keeping the horizontal offset at zero.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class ScrollToRunnable implements Runnable {

    private final PasswordSettingActivity activity;
    private final int scrollY;

    public ScrollToRunnable(PasswordSettingActivity activity, int scrollY) {
        this.activity = activity;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollTo(0, scrollY);
    }
}
