/*
 * Watches the search result list. A touch-driven scroll hides the keyboard, and reaching the end
 * of the list starts one load with page 1, guarded by the activity's no-more-data flag.
 */
package unnamed;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionSearchActivity;

public class SearchScrollListener implements AbsListView.OnScrollListener {

    final ChineseCompositionSearchActivity activity;

    public SearchScrollListener(ChineseCompositionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当滚动时收起键盘
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            ChineseCompositionSearchActivity.hideKeyboard(activity);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The end counts as reached when the first visible index plus the visible count meets the
        // total; for example, 10 + 5 >= 15. An empty list, 0 + 0 >= 0, also passes.
        if (firstVisibleItem + visibleItemCount >= totalItemCount
                && !ChineseCompositionSearchActivity.isNoMoreData(activity)) {
            ChineseCompositionSearchActivity.getResultList(activity)
                    .setRefreshing(true);
            ChineseCompositionSearchActivity.searchPage(activity, 1);
            // Setting the flag right after the request keeps the scroll callbacks that follow from
            // starting another load.
            ChineseCompositionSearchActivity.setNoMoreData(activity, true);
        }
    }
}
