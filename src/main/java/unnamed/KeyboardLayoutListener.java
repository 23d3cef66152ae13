/*
 * Global layout listener that records the scroll view's first measured height as a baseline. On
 * later layouts, when the view has shrunk by more than 100 and the submit button's bottom lies
 * below the visible height, it scrolls so the button stays visible.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PasswordSettingActivity activity;

    public KeyboardLayoutListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // -1 means no baseline yet, so the first layout only stores it and never scrolls.
        if (activity.getKeyboardHeight() == -1) {
            activity.setKeyboardHeight(activity.scrollView.getMeasuredHeight());
            return;
        }
        int visibleHeight = activity.scrollView.getMeasuredHeight();
        int delta = activity.getKeyboardHeight() - visibleHeight;
        if (delta <= 100) {
            return;
        }
        int bottomY = activity.getSubmitButton().getTop() + activity.getSubmitButton().getMeasuredHeight();
        if (bottomY > visibleHeight) {
            // E.g. baseline 1000, now 600 (delta 400), button bottom 700: 700 - 600 + 10 = 110 is
            // passed to scrollDelayed, leaving 10 spare below the button.
            int scrollY = bottomY - visibleHeight + 10;
            activity.scrollDelayed(5L, scrollY);
        }
    }
}
