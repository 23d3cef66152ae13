package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersDiscoveryActivity;

/**
 * Both pull directions reload the whole teacher list; there is no paging here.
 */
public class TeachersDiscoveryPullListener implements PullToRefreshBase.d<ListView> {

    final TeachersDiscoveryActivity activity;


    public TeachersDiscoveryPullListener(TeachersDiscoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        TeachersDiscoveryActivity.loadTeachers(activity);
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        TeachersDiscoveryActivity.loadTeachers(activity);
    }
}
