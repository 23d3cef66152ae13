/*
 * Opens the camera through the fragment's static starter when the start button is tapped.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * The home tab's start button: opens the camera.
 */
public class HomeStartClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    public HomeStartClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The extra channel button makes the same static call, so camera start-up stays in the
        // fragment.
        HomeFragment.startCamera(fragment);
    }
}
