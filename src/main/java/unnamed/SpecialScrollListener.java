/*
 * Loads more items for the special composition list when the user scrolls to its end. The
 * activity's no-more-data flag limits this to one load until the flag is reset.
 */
package unnamed;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseSpecialCompositionActivity;

public class SpecialScrollListener implements AbsListView.OnScrollListener {

    final ChineseSpecialCompositionActivity activity;

    public SpecialScrollListener(ChineseSpecialCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The end counts as reached when the first visible index plus the visible count meets the
        // total; for example, 20 + 6 >= 26. An empty list, 0 + 0 >= 0, also passes.
        if (firstVisibleItem + visibleItemCount >= totalItemCount
                && !ChineseSpecialCompositionActivity.isNoMoreData(activity)) {
            ChineseSpecialCompositionActivity.getRefreshListView(activity)
                    .setRefreshing(true);
            ChineseSpecialCompositionActivity.triggerLoadPage(activity, 1);
            // Setting the flag right after the request keeps later scroll callbacks from starting
            // another load.
            ChineseSpecialCompositionActivity.setNoMoreData(activity, true);
        }
    }
}
