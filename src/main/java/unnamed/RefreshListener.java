package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Pulls on two lists. A teacher's comments: pulling down loads them again, pulling up loads the
 * older ones; a pull while a load is on its way is let go. The teachers list: pulling down asks for
 * it again from its first page.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final TeacherCommentFragment commentFragment;
    /**
     * Only one of the two fragments is set; a non-null fragment selects the teachers-list
     * behaviour.
     */
    private TeachersMainFragment fragment;

    public RefreshListener(TeacherCommentFragment commentFragment) {
        this.commentFragment = commentFragment;
    }

    public RefreshListener(TeachersMainFragment fragment) {
        this.commentFragment = null;
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The teachers list has no loading guard: each pull-down resets to page 0 and reloads.
        if (fragment != null) {
            TeachersMainFragment.setPageIndex(fragment, 0);
            TeachersMainFragment.callReloadList(fragment);
            return;
        }
        // A pull during a load is closed at once, so the spinner is not left with no request
        // behind it.
        if (TeacherCommentFragment.isLoading(commentFragment)) {
            refreshView.onRefreshComplete();
            return;
        }
        TeacherCommentFragment.requestComments(commentFragment, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The teachers list loads nothing on pull-up; the pull is just closed.
        if (fragment != null || TeacherCommentFragment.isLoading(commentFragment)) {
            refreshView.onRefreshComplete();
            return;
        }
        TeacherCommentFragment.requestComments(commentFragment, 2);
    }
}
