/*
 * Pull listener for the composition collection list. Pulling up calls loadCompositions with 1;
 * pulling down does nothing, so there is no reload from the top.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionCollectionBookActivity;

public class ChineseCompositionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChineseCompositionCollectionBookActivity activity;

    public ChineseCompositionRefreshListener(ChineseCompositionCollectionBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike the scroll listener, this path does not set the loading flag itself.
        ChineseCompositionCollectionBookActivity.loadCompositions(activity, 1);
    }

}
