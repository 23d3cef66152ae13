/*
 * Connects the pull-to-refresh list of the special composition screen to its activity's page
 * loader. It shares triggerLoadPage(1) with SpecialScrollListener, which makes the same call when
 * the list end is reached.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;

/**
 * Pull-to-refresh for the special list; only the pull from the end loads more, with page 1.
 */
public class SpecialRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChineseSpecialCompositionActivity activity;

    public SpecialRefreshListener(ChineseSpecialCompositionActivity activity) {
        this.activity = activity;
    }

    /**
     * Pulling down does nothing, so the current list stays as it is.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ChineseSpecialCompositionActivity.triggerLoadPage(activity, 1);
    }
}
