package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Pulling the teachers list down asks for it again from its first page.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TeachersMainFragment fragment;

    public RefreshListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeachersMainFragment.setPageIndex(fragment, 0);
        TeachersMainFragment.callReloadList(fragment);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
    }
}
