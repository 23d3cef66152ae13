package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;

/**
 * My tutoring records: pulling down loads them again from the first page, pulling up loads the
 * next page.
 */
public class TrainingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyTraingActivity activity;

    public TrainingRefreshListener(MyTraingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the page number makes the load ask for the first page, and makes the reply
        // replace the list.
        activity.pageNumber = 0;
        activity.loadTrainings();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up keeps the page number and token, so the page after the last one loaded is
        // asked for.
        activity.loadTrainings();
    }
}
