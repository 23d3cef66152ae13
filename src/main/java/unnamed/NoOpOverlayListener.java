package unnamed;

import com.nineoldandroids.animation.Animator;
import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

/**
 * Listener for the overlay's animation that ignores every callback; the overlay is stored but never read.
 */
public class NoOpOverlayListener implements Animator.AnimatorListener {

    final CameraOverlay overlay;

    public NoOpOverlayListener(CameraOverlay overlay) {

        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animator source) {

    }

    @Override
    public void onAnimationEnd(Animator source) {

    }

    @Override
    public void onAnimationCancel(Animator source) {

    }

    @Override
    public void onAnimationRepeat(Animator source) {

    }
}
