package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Keeps a paged list's pull-to-refresh able to load more.
 */
public class ListRefreshHelper {

    private final PullToRefreshListView listView;

    public ListRefreshHelper(PullToRefreshListView listView) {
        this.listView = listView;
    }

    /** A page brought rows: pulling from the end loads more again. */
    public void reset() {
        // BOTH lets the list be pulled from the top to refresh and from the end to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }
}
