/*
 * Opens the search on the teacher discovery screen when the view is clicked, by calling the
 * activity's static openSearch with the held activity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

public class TeachersDiscoveryClickListener implements View.OnClickListener {

    final TeachersDiscoveryActivity activity;

    public TeachersDiscoveryClickListener(TeachersDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TeachersDiscoveryActivity.openSearch(activity);
    }
}
