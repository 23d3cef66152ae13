/*
 * Pages the user's replies out of CollectionDb as the list reaches its end. On each such scroll,
 * up to pageSize rows from nextOffset are read into a scratch list, and nextOffset becomes the
 * query's return value. Any rows found are appended to the shown list, and the adapter is
 * refreshed.
 */
package unnamed;

import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MyReplyActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * At the end of the list of my replies, reads the next page from the local store.
 */
public class ReplyScrollListener implements AbsListView.OnScrollListener {
    final MyReplyActivity activity;

    public ReplyScrollListener(MyReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list, or a last item not yet in view, reads nothing. onScroll fires on every
        // scroll step, so a page is read on each call while the end stays visible.
        if (totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        CollectionDb db = CollectionDb.getInstance(activity.activityContext,
                activity.getResources().getString(R.string.app_db_name), UserInfo.getInstance().userID);
        MyReplyActivity.getLoadedReplies(activity).clear();
        activity.nextOffset = db.queryReplies(MyReplyActivity.getLoadedReplies(activity), activity.nextOffset, activity.pageSize);
        db.close();
        if (MyReplyActivity.getLoadedReplies(activity).size() > 0) {
            MyReplyActivity.getReplies(activity).addAll(MyReplyActivity.getLoadedReplies(activity));
            MyReplyActivity.getReplyAdapter(activity).notifyDataSetChanged();
        }
    }
}
