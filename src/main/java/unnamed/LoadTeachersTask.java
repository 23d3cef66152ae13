package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Loads the teachers list: unless it is a calibration (a reload the user asked for), the list
 * cached for the filter is shown first; then the server is asked.
 */
public class LoadTeachersTask implements Runnable {

    final TeachersMainFragment fragment;
    final boolean calibration;

    public LoadTeachersTask(TeachersMainFragment fragment, boolean calibration) {
        this.fragment = fragment;
        this.calibration = calibration;
    }

    @Override
    public void run() {
        // Posted work may run after the fragment has detached; then nothing loads.
        if (fragment.getActivity() == null) {
            return;
        }
        if (!calibration) {
            // The cache fills the screen while the server answers; a calibration skips it.
            TeachersMainFragment.callLoadFromCache(fragment);
        }
        TeachersMainFragment.callRequestMixList(fragment);
    }
}
