/*
 * Implements the list refresh callback for the discovery screen: a dismiss unselects the search
 * button, and a refresh request reloads the teachers.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

public class TeachersDiscoveryRefreshCallback implements ListRefreshCallback {


    final TeachersDiscoveryActivity activity;

    public TeachersDiscoveryRefreshCallback(TeachersDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        TeachersDiscoveryActivity.getSearchButton(activity).setSelected(false);
    }

    @Override
    public void onRefresh() {
        TeachersDiscoveryActivity.loadTeachers(activity);
    }
}
