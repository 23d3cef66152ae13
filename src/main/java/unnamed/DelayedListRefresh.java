package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Asks for the teachers list again after the filter changed.
 */
public class DelayedListRefresh implements Runnable {

    final TeachersMainFragment fragment;

    public DelayedListRefresh(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // When it runs late, the fragment may be detached; then no request is made.
        if (fragment.getActivity() != null) {
            TeachersMainFragment.callRefreshList(fragment);
        }
    }
}
