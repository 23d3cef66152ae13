/*
 * Once a rotation animation ends, sets the activity's angle view to the stored position and starts
 * the activity's rotate animation on the pick button. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

public class CameraRotateAnimationListener implements Animation.AnimationListener {

    final CameraActivity activity;
    /**
     * The angle passed to setAngle when the animation ends.
     */
    final int position;

    public CameraRotateAnimationListener(CameraActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CameraActivity.getAngleView(activity).setAngle(position);
        CameraActivity.getPickButton(activity).startAnimation(CameraActivity.getRotateAnimation(activity));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
