package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes the subject list's slide-out. The list is set to GONE and listShown is cleared only
 * when the animation ends, so a toggle click during the slide is still ignored.
 */
class ListHideListener implements Animation.AnimationListener {
    final WorkingFragment fragment;

    ListHideListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.listView.setVisibility(View.GONE);
        fragment.listShown = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
