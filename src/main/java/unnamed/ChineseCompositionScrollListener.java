/*
 * Loads more compositions once the list is scrolled to its end, unless a load is already running.
 */
package unnamed;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChineseCompositionCollectionBookActivity;

public class ChineseCompositionScrollListener implements AbsListView.OnScrollListener {

    final ChineseCompositionCollectionBookActivity activity;

    public ChineseCompositionScrollListener(ChineseCompositionCollectionBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // True when the last row is visible: first 8, visible 5 and total 13 give 13 >= 13. It
        // also holds for a list with no rows, since 0 + 0 >= 0.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (!ChineseCompositionCollectionBookActivity.isLoading(activity)) {
                ChineseCompositionCollectionBookActivity.getListView(activity).setRefreshing(true);
                ChineseCompositionCollectionBookActivity.loadCompositions(activity, 1);
                // The flag is set here, after the request starts; it is what stops the next
                // onScroll from starting another load.
                ChineseCompositionCollectionBookActivity.setLoading(activity, true);
            }
        }
    }

}
