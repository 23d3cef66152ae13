/*
 * Applies a discovery response after a delay. Non-empty text is shown as the teacher list, while
 * null or empty text shows the empty state. The pull-to-refresh spinner is stopped either way.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

class TeachersDiscoveryDelayedUpdate implements Runnable {

    final String text;
    final TeachersDiscoveryResponseListener owner;

    TeachersDiscoveryDelayedUpdate(TeachersDiscoveryResponseListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(text)) {
            // owner.activity comes from the response listener that scheduled this runnable.
            TeachersDiscoveryActivity.showTeachers(owner.activity, text);
        } else {
            TeachersDiscoveryActivity.showEmpty(owner.activity);
        }
        TeachersDiscoveryActivity.getPullToRefreshView(owner.activity).onRefreshComplete();
    }
}
