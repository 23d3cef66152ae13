package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;

/**
 * A teacher's comments: pulling down loads them again, pulling up loads the older ones; a pull
 * while a load is on its way is let go.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final TeacherCommentFragment commentFragment;

    public RefreshListener(TeacherCommentFragment fragment) {
        this.commentFragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (TeacherCommentFragment.isLoading(commentFragment)) {
            refreshView.onRefreshComplete();
            return;
        }
        TeacherCommentFragment.requestComments(commentFragment, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (TeacherCommentFragment.isLoading(commentFragment)) {
            refreshView.onRefreshComplete();
            return;
        }
        TeacherCommentFragment.requestComments(commentFragment, 2);
    }
}
