package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

/**
 * Pull-down reloads the bought packages from page 0; pull-up loads the next page.
 */
public class RechargeCardsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RechargeCardsActivity activity;

    public RechargeCardsRefreshListener(RechargeCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        RechargeCardsActivity.setPageIndex(activity, 0);
        activity.loadRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        RechargeCardsActivity.setPageIndex(activity, RechargeCardsActivity.getPageIndex(activity) + 1);
        activity.loadRecords();
    }
}
