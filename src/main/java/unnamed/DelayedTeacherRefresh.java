package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The teachers tab's first load, once its listeners are bound: the user's saved grade is applied
 * and the list asked for.
 */
public class DelayedTeacherRefresh implements Runnable {

    final TeachersMainFragment fragment;

    public DelayedTeacherRefresh(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A fragment detached before this runs does nothing.
        if (fragment.getActivity() == null) {
            return;
        }
        // The grade is applied first so the list request uses it.
        TeachersMainFragment.callApplyGrade(fragment);
        TeachersMainFragment.callRefreshList(fragment);
    }
}
