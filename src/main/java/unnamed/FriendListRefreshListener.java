package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;

/**
 * Pulling the friend list down reloads its first page; pulling it up loads the next page.
 */
public class FriendListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SeekHelpActivity activity;

    public FriendListRefreshListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // loadUsers takes a mode: 1 reloads the first page.
        SeekHelpActivity.loadUsers(activity, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Mode 2 asks for the page after those already loaded.
        SeekHelpActivity.loadUsers(activity, 2);
    }
}
