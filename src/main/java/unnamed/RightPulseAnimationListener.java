/*
 * Chains the connecting animation: the end of the right pulse's animation starts the fragment's
 * left pulse. Start and repeat events are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The right pulse of the connecting animation faded in: the left one follows.
 */
public class RightPulseAnimationListener implements Animation.AnimationListener {

    private final WhiteBoardConnectingFragment fragment;

    public RightPulseAnimationListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A fragment no longer attached to an activity starts no further pulse, so the chain stops
        // once the screen is gone.
        if (fragment.getActivity() != null) {
            WhiteBoardConnectingFragment.callAnimateLeftPulse(fragment);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
