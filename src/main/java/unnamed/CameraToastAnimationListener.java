/*
 * Drives the camera hint's fade sequence and decides when it stops. The stop depends on the static
 * repeat count, which the rotation listener increments once per cycle.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

public class CameraToastAnimationListener implements Animation.AnimationListener {
    final CameraActivity activity;

    public CameraToastAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Checked with equality when the animation starts. Once two cycles are counted, the hint
        // is closed and its step reset to 0 instead of playing again.
        if(CameraActivity.getToastRepeatCount()==2) {
            animation.cancel();
            activity.closeToast(CameraActivity.getToastCloseButton(activity));
            activity.setToastStep(0);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The same fade-out and fade-in animations as the flip step are used, swapping the views
        // back.
        CameraActivity.getToastReturnOutgoingView(activity).startAnimation(CameraActivity.getFadeOutAnimation(activity));
        CameraActivity.getToastReturnIncomingView(activity).startAnimation(CameraActivity.getFadeInAnimation(activity));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
