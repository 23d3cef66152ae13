/*
 * Handles a successful discovery response by hiding the progress dialog at once, then posting the
 * text to a delayed update that runs 300 ms later.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

public class TeachersDiscoveryResponseListener implements RequestCallbacks.ResponseListener<String> {

    final TeachersDiscoveryActivity activity;

    public TeachersDiscoveryResponseListener(TeachersDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final String text) {
        activity.dismissProgress();
        // The new Handler binds to the calling thread's looper, so the update runs on that thread.
        new Handler().postDelayed(new TeachersDiscoveryDelayedUpdate(this,text), 300L);
    }
}
