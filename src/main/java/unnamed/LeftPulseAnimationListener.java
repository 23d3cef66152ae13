/*
 * When the left pulse animation ends, this listener starts the right pulse on the connecting
 * fragment.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The left pulse of the connecting animation faded in: the right one follows.
 */
public class LeftPulseAnimationListener implements Animation.AnimationListener {

    private final WhiteBoardConnectingFragment fragment;

    public LeftPulseAnimationListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once the fragment is detached, getActivity is null and the right pulse is not started.
        if (fragment.getActivity() != null) {
            WhiteBoardConnectingFragment.callAnimateRightPulse(fragment);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
