/*
 * Handles a failed teacher discovery request by hiding the progress dialog, showing the empty
 * state and stopping the pull-to-refresh spinner, so the screen does not stay loading.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

public class TeachersDiscoveryErrorListener implements RequestCallbacks.ErrorListener {

    final TeachersDiscoveryActivity activity;

    public TeachersDiscoveryErrorListener(TeachersDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        TeachersDiscoveryActivity.showEmpty(activity);
        TeachersDiscoveryActivity.getPullToRefreshView(activity).onRefreshComplete();
    }
}
