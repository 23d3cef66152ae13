/*
 * When the current teacher panel's slide-out ends, switches the fragment between its two panels.
 * The stage picks which one is on screen: that panel is hidden, the stage flips, and the other
 * panel is shown and slid in.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The teacher panel on screen slid out: it is hidden and the other panel, just filled, slides in.
 */
public class PanelSlideOutListener implements Animation.AnimationListener {

    private final WhiteBoardConnectingFragment fragment;

    public PanelSlideOutListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int stage = WhiteBoardConnectingFragment.getStage(fragment);
        WhiteBoardConnectingFragment.getPanels(fragment).get(stage).setVisibility(View.GONE);
        // 1 - stage toggles between 0 and 1: from stage 0, panel 0 is hidden and panel 1 shown.
        // The stage must be 0 or 1 and the panels list must hold both entries.
        WhiteBoardConnectingFragment.setStage(fragment, 1 - stage);
        LinearLayout next = WhiteBoardConnectingFragment.getPanels(fragment).get(1 - stage);
        next.setVisibility(View.VISIBLE);
        WhiteBoardConnectingFragment.callSlideInPanel(fragment, next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
