/*
 * Makes the subject list visible when its slide-in animation starts, so the list appears as it
 * moves in. The toggle click has already set listShown.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class ListShowListener implements Animation.AnimationListener {
    final WorkingFragment fragment;

    ListShowListener(WorkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
