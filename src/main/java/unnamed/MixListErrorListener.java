package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The teachers list could not be had: the loading dialog and the pull-to-refresh end and the user
 * is asked to check the network; what is on screen stays.
 */
public class MixListErrorListener implements RequestCallbacks.ErrorListener {

    final TeachersMainFragment fragment;

    public MixListErrorListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The loading dialog closes even when the fragment has been detached.
        fragment.dismissProgress();
        // After detaching, the list view and the toast are skipped.
        if (fragment.getActivity() == null) {
            return;
        }
        // Ends the pull-to-refresh; the rows already shown are left as they are.
        TeachersMainFragment.getRefreshListView(fragment).onRefreshComplete();
        ToastUtil.show("请检查网络!");
    }
}
