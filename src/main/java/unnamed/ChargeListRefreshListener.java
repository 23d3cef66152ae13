/*
 * Drives paging of the charge list from pull gestures. Pulling down clears the loaded indents and
 * calls loadPageOf with 34; pulling up keeps them and passes 33.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeListActivity;

public class ChargeListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChargeListActivity activity;

    public ChargeListRefreshListener(ChargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The list is cleared before loading so the refreshed list starts empty; pull-up skips
        // this step.
        ChargeListActivity.getIndents(activity).clear();
        ChargeListActivity.loadPageOf(activity, 34);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        ChargeListActivity.loadPageOf(activity, 33);
    }

}
