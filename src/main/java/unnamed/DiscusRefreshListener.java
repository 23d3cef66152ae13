package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Pull down reloads page one; pull up loads the next page.
 */
public class DiscusRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final QuestionDiscusBoardActivity activity;

    public DiscusRefreshListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignored while busy, so loads do not overlap.
        if(!QuestionDiscusBoardActivity.isBusy(activity)) {
            QuestionDiscusBoardActivity.loadReplies(activity, 1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(!QuestionDiscusBoardActivity.isBusy(activity)) {
            // With no posts loaded there is no next page, so a first-page load is run.
            if(QuestionDiscusBoardActivity.getPosts(activity) != null && QuestionDiscusBoardActivity.getPosts(activity).size() > 0) {
                QuestionDiscusBoardActivity.loadReplies(activity, 2);
            } else {
                QuestionDiscusBoardActivity.loadReplies(activity, 1);
            }

        }
    }
}
