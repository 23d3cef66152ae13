/*
 * Handles a tap on the home tab's banner. It reads the fragment's current banner and starts the
 * browser activity on that banner's URL.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

/**
 * The banner opens its page in the app's browser.
 */
public class HomeBannerClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    public HomeBannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The banner is read at tap time, so the page opened follows whichever banner the fragment
        // holds then, not the one present when this listener was made.
        HomeBannerInfo banner = HomeFragment.getBanner(fragment);
        Intent intent = new Intent().setClassName(fragment.getActivity(), "com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity");
        // The browser reads the page from the TARGET_URL extra.
        intent.putExtra("TARGET_URL", banner.getUrl());
        fragment.startActivity(intent);
    }
}
