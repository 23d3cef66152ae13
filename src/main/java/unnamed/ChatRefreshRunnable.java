/*
 * When run, calls refresh on the chat activity's refresh target; it is meant for posting to a
 * handler or view queue.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;

public class ChatRefreshRunnable implements Runnable {

    final ChatActivity activity;

    public ChatRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatActivity.getRefreshTarget(activity).refresh();
    }

}
