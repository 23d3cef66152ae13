package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Pull-to-refresh: pulling down reloads with mode 1, pulling up fetches with mode 2.
 */
public class QuestionDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final QuestionDetailActivity activity;

    public QuestionDetailRefreshListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        QuestionDetailActivity.callStartFetchThread(activity, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        QuestionDetailActivity.callStartFetchThread(activity, 2);
    }
}
