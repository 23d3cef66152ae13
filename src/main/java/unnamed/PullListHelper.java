package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Keeps the pull-to-refresh list that a list screen pages through.
 */
public class PullListHelper {
    final PullToRefreshListView listView;

    public PullListHelper(PullToRefreshListView listView) {
        this.listView = listView;
    }
}
