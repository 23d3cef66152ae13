package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

/**
 * The first layout records the screen's full height (the stored height starts at -1); when a later
 * layout is more than 100 px shorter, the keyboard is up and the screen scrolls the submit
 * button into view.
 */
public class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final VerificationActivity activity;

    public LayoutChangeListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = VerificationActivity.getScrollView(activity).getMeasuredHeight();
        if (VerificationActivity.getPendingCode(activity) == -1) {
            VerificationActivity.setPendingCode(activity, height);
        } else if (VerificationActivity.getPendingCode(activity) - height > 100) {
            VerificationActivity.callPostDelayedDispatch(activity, 5L, 19);
        }
    }
}
