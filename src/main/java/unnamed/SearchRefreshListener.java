/*
 * Maps the two pull gestures of the search result list onto searchPage. Pulling down restarts at
 * page 0, and pulling up uses page 1, the same value SearchScrollListener sends when the list end
 * is reached.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChineseCompositionSearchActivity activity;

    public SearchRefreshListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ChineseCompositionSearchActivity.searchPage(activity, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ChineseCompositionSearchActivity.searchPage(activity, 1);
    }
}
