/*
 * Turns the two pull gestures of a pull-to-refresh ListView into load requests on its screen. Both
 * callbacks ignore the view they get and only call the screen's static startLoadThreadFor, so
 * loading runs wherever that method puts it.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.RefreshableBaseActivity;

/**
 * Pull down reloads the list (load type 1); pull up loads more (load type 2).
 */
public class BaseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RefreshableBaseActivity activity;

    public BaseRefreshListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        RefreshableBaseActivity.startLoadThreadFor(activity, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        RefreshableBaseActivity.startLoadThreadFor(activity, 2);
    }
}
