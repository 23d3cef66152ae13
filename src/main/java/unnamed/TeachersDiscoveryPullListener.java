/*
 * Reloads the teacher discovery list when it is pulled at either end. Both directions make the
 * same loadTeachers call, with no page or direction passed, so a pull up and a pull down behave
 * alike here.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

public class TeachersDiscoveryPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final TeachersDiscoveryActivity activity;


    public TeachersDiscoveryPullListener(TeachersDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeachersDiscoveryActivity.loadTeachers(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeachersDiscoveryActivity.loadTeachers(activity);
    }
}
