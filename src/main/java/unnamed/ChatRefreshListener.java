/*
 * Turns pull gestures on the chat list into loadReplies calls: pull-down passes 1 and pull-up
 * passes 2. Each is skipped while isLoading is true, or while isTopReached (pull-down) or
 * isBottomReached (pull-up) is true, so repeated pulls do not start overlapping loads.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;

public class ChatRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChatActivity activity;

    public ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (!ChatActivity.isLoading(activity)
                && !ChatActivity.isTopReached(activity)) {
            ChatActivity.loadReplies(activity,
                    1);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (!ChatActivity.isLoading(activity)
                && !ChatActivity.isBottomReached(activity)) {
            ChatActivity.loadReplies(activity,
                    2);
        }
    }

}
