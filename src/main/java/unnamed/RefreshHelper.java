package unnamed;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * After a page of records arrives, sets the list's pull-up texts back to "load more", since more
 * pages may follow.
 */
public class RefreshHelper {
    private final PullToRefreshListView listView;

    public RefreshHelper(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void update() {
        // (false, true) picks only the pull-up end, so the pull-down texts stay as they are.
        ILoadingLayout footer = listView.getLoadingLayoutProxy(false, true);
        footer.setPullLabel("上拉加载更多");
        footer.setReleaseLabel("松开加载更多");
        footer.setRefreshingLabel("正在加载...");
    }
}
