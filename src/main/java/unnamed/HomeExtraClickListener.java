package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * The extra button that one channel shows: opens the camera, the same as start.
 */
public class HomeExtraClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    public HomeExtraClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeFragment.startCamera(fragment);
    }
}
