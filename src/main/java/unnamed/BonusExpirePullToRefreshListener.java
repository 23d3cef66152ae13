/*
 * Connects the pull-to-refresh list to BonusExpireActivity's loading. Pull-down restarts from
 * cursor 0, while pull-up loads with whatever cursor the last page left.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusExpireActivity;

public class BonusExpirePullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final BonusExpireActivity activity;

    public BonusExpirePullToRefreshListener(BonusExpireActivity activity) {
        this.activity = activity;
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting before loadData makes the fetch start over, and makes the data updater replace
        // rather than append the items.
        BonusExpireActivity.setCursor(activity, 0);
        activity.loadData();
    }

    // 加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The cursor is left as the last page set it, so this continues after the last item shown.
        activity.loadData();
    }
}
