/*
 * Connects the pull-to-refresh list to BonusActivity's loading. Pull-down restarts from cursor 0,
 * while pull-up keeps the cursor left by the last page.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;

public class BonusPullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final BonusActivity activity;

    public BonusPullToRefreshListener(BonusActivity activity) {
        this.activity = activity;
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Cursor 0 makes the next fetch start over, and makes the data updater replace the list
        // instead of appending.
        BonusActivity.setCursor(activity, 0);
        activity.loadData();
    }

    // 加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The cursor stays at the last item's expire_time, so this loads the following page.
        activity.loadData();
    }
}
