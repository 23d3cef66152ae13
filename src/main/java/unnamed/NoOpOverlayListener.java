package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

/**
 * Listener for chs events that ignores every callback; the overlay is stored but never read.
 */
public class NoOpOverlayListener implements chs.a {

    final CameraOverlay overlay;

    public NoOpOverlayListener(CameraOverlay overlay) {

        this.overlay = overlay;
    }

    @Override
    public void a(chs source) {

    }

    @Override
    public void c(chs source) {

    }

    @Override
    public void d(chs source) {

    }

    @Override
    public void b(chs source) {

    }
}
