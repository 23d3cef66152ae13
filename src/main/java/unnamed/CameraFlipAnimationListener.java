package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * Chains the camera hint's animations. When the flip animation ends, it fades the incoming hint
 * view in and the outgoing one out, using the activity's shared fade animations.
 */
public class CameraFlipAnimationListener implements Animation.AnimationListener {
    final CameraActivity activity;

    public CameraFlipAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        CameraActivity.getToastIncomingView(activity).startAnimation(CameraActivity.getFadeInAnimation(activity));
        CameraActivity.getToastOutgoingView(activity).startAnimation(CameraActivity.getFadeOutAnimation(activity));
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
