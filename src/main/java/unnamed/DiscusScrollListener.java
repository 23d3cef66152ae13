package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Hides the keyboard on scroll and starts loading more posts when the end of the list is reached.
 */
public class DiscusScrollListener implements AbsListView.OnScrollListener {
    final QuestionDiscusBoardActivity activity;

    public DiscusScrollListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs on every scroll state change, not only when scrolling starts.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when the last visible row is the last item; nothing starts while a
        // load is running.
        if(firstVisibleItem + visibleItemCount >= totalItemCount && !QuestionDiscusBoardActivity.isLoadingMore(activity)) {
            // A list that fits on screen starts at 0, so no load-more begins for it.
            if(firstVisibleItem != 0) {
                QuestionDiscusBoardActivity.loadReplies(activity, 2);
                QuestionDiscusBoardActivity.setLoading(activity, true);
            }
        }
    }
}
