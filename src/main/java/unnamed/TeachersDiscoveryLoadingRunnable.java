/*
 * Shows a loading progress dialog, then starts loading teachers on the discovery screen; the
 * dialog goes up first so it is visible while the load runs.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

public class TeachersDiscoveryLoadingRunnable implements Runnable {


    final TeachersDiscoveryActivity activity;

    public TeachersDiscoveryLoadingRunnable(TeachersDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgressDialog("加载中...");
        TeachersDiscoveryActivity.loadTeachers(activity);
    }
}
