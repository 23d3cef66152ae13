/*
 * Pull-to-refresh handler for the consume history list. Pulling down sets load mode 34 and pulling
 * up sets load mode 33; in both cases the activity is then asked to load.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ConsumeHistoryActivity;

public class ConsumeHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ConsumeHistoryActivity activity;

    public ConsumeHistoryRefreshListener(ConsumeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The mode has to be set before requestLoad, which takes no arguments and is called right
        // after.
        ConsumeHistoryActivity.setLoadMode(this.activity, 34);
        ConsumeHistoryActivity.requestLoad(this.activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ConsumeHistoryActivity.setLoadMode(this.activity, 33);
        ConsumeHistoryActivity.requestLoad(this.activity);
    }
}
