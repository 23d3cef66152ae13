/*
 * On click, shows a progress dialog with the loading string resource and then reloads the
 * discovery teachers; unlike the pull listener, this path shows the dialog before loading.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

public class TeachersDiscoveryRefreshClickListener implements View.OnClickListener {

    final TeachersDiscoveryActivity activity;

    public TeachersDiscoveryRefreshClickListener(TeachersDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog(activity.getResources().getString(R.string.loading));
        TeachersDiscoveryActivity.loadTeachers(activity);
    }
}
