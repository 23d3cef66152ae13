/*
 * Runs the hint rotation as a back-and-forth loop. Each time a rotation ends, it starts the
 * opposite one and flips the stored angle between 0 and 90.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

public class CameraRotationAnimationListener implements Animation.AnimationListener {
    final CameraActivity activity;

    public CameraRotationAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // At 0 the forward rotation starts and the angle becomes 90. At 90 the back rotation
        // starts and the angle becomes 0. Any other stored angle stops the loop.
        if (CameraActivity.getRotationDegrees(activity) == 0) {
            CameraActivity.getRotatingView(activity).startAnimation(CameraActivity.getRotateForwardAnimation(activity));
            CameraActivity.setRotationDegrees(activity, 90);
        } else if (CameraActivity.getRotationDegrees(activity) == 90) {
            CameraActivity.getRotatingView(activity).startAnimation(CameraActivity.getRotateBackAnimation(activity));
            // The count is static on CameraActivity, so it is shared across instances. It goes up
            // once per full forward-and-back cycle, so two cycles give 2, which
            // CameraToastAnimationListener checks.
            CameraActivity.setToastRepeatCount(CameraActivity.getToastRepeatCount() + 1);
            CameraActivity.setRotationDegrees(activity, 0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
