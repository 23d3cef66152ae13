/*
 * Starts the help screen when its view is tapped, with the fragment's hosting activity as the
 * intent's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * The help button: opens the help page.
 */
public class HomeImageClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    public HomeImageClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Fragment.getActivity() returns null once the fragment is detached, so taps must arrive
        // while it is attached.
        fragment.startActivity(new Intent(fragment.getActivity(), HelpActivity.class));
    }
}
