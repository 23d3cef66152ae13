/*
 * Animation listener tied to one CameraOverlay; start and repeat do nothing.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;
import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

/**
 * Clears the overlay's animating flag and redraws it when its animation ends or is cancelled.
 */
public class OverlayHideListener implements Animator.AnimatorListener {

    final CameraOverlay overlay;

    public OverlayHideListener(CameraOverlay overlay) {

        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animator source) {

    }

    @Override
    public void onAnimationEnd(Animator source) {

        // The flag is cleared before invalidate, so the redraw that invalidate schedules sees the
        // overlay as no longer animating.
        CameraOverlay.setAnimating(overlay, false);
        overlay.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator source) {

        // Cancel repeats the end handling, so an interrupted animation also leaves the flag false
        // and the overlay redrawn.
        CameraOverlay.setAnimating(overlay, false);
        overlay.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator source) {

    }
}
