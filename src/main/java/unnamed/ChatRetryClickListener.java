/*
 * Retry button for the chat screen. It shows a loading dialog, then calls requestPost if no post
 * is loaded yet, otherwise loadReplies with argument 3.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;

public class ChatRetryClickListener implements View.OnClickListener {

    final ChatActivity activity;

    public ChatRetryClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgressDialog("加载中...");
        if (ChatActivity.getPost(activity) == null) {
            activity.requestPost();
        } else {
            ChatActivity.loadReplies(activity,
                    3);
        }
    }

}
