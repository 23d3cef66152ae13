/*
 * Watches a teacher panel's slide-in animation and makes that panel visible when it ends. Start
 * and repeat are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * A teacher panel slid in: it stays shown.
 */
public class PanelSlideInListener implements Animation.AnimationListener {

    private final WhiteBoardConnectingFragment fragment;
    private final LinearLayout panel;

    public PanelSlideInListener(WhiteBoardConnectingFragment fragment, LinearLayout panel) {
        this.fragment = fragment;
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set once the animation is over, so the panel stays on screen after the
        // animation stops drawing it.
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
