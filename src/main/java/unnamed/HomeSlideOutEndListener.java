/*
 * Hides the fragment's tips button when the slide-out animation finishes.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * Once the tips have slid out, they leave the layout.
 */
public class HomeSlideOutEndListener extends AnimatorListenerAdapter {

    final HomeFragment fragment;

    public HomeSlideOutEndListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than INVISIBLE, so the tips stop taking space in the layout, and only after
        // the slide has played.
        HomeFragment.getTipsButton(fragment).setVisibility(View.GONE);
    }
}
