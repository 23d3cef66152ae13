package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

/**
 * Clears the overlay's animating flag and redraws it when a chs source reports c or d.
 */
public class OverlayHideListener implements chs.a {

    final CameraOverlay overlay;

    public OverlayHideListener(CameraOverlay overlay) {

        this.overlay = overlay;
    }

    @Override
    public void a(chs source) {

    }

    @Override
    public void c(chs source) {

        CameraOverlay.setAnimating(overlay, false);
        // Redraw after clearing the flag so the overlay paints its non-animating state.
        overlay.invalidate();
    }

    @Override
    public void d(chs source) {

        CameraOverlay.setAnimating(overlay, false);
        overlay.invalidate();
    }

    @Override
    public void b(chs source) {

    }
}
