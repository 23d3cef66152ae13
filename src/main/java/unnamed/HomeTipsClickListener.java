package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * A tap on the tips dismisses them for good.
 */
public class HomeTipsClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    public HomeTipsClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeFragment.hideTips(fragment);
    }
}
