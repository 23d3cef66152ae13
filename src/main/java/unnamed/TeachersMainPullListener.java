/*
 * Drives paging of the main teachers list from pull gestures. A pull down resets the page index to
 * 0 and reloads the page. A pull up advances the index by one and loads the next page.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;

public class TeachersMainPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final TeachersMainActivity activity;


    public TeachersMainPullListener(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeachersMainActivity.setPageIndex(activity, 0);
        activity.reloadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index is raised before loadNextPage is called, for example from 1 to 2.
        TeachersMainActivity.setPageIndex(activity, TeachersMainActivity.getPageIndex(activity) + 1);
        activity.loadNextPage();
    }
}
