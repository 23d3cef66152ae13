package unnamed;

import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * Starts the tips' slide-in once the view has been laid out.
 */
public class HomeSlideInStarter implements Runnable {

    final HomeFragment fragment;
    final ObjectAnimator animator;

    public HomeSlideInStarter(HomeFragment fragment, ObjectAnimator animator) {
        this.fragment = fragment;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}
