package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The server's teachers list: kept as the last response and shown; the loading dialog and the
 * pull-to-refresh end.
 */
public class MixListResponseListener implements RequestCallbacks.ResponseListener<String> {

    final TeachersMainFragment fragment;

    public MixListResponseListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // The dialog closes before the attach check, so it never stays open.
        fragment.dismissProgress();
        if (fragment.getActivity() == null) {
            return;
        }
        TeachersMainFragment.getRefreshListView(fragment).onRefreshComplete();
        // The response is stored before it is shown, so the last good reply is kept even if
        // showing it fails.
        TeachersMainFragment.setLastResponse(fragment, response);
        // false is passed on to TeachersMainFragment unchanged.
        TeachersMainFragment.callLoadMixedResponse(fragment, response, false);
    }
}
