/*
 * Connects the reply view's submit events to the chat activity. Submit start and finish show and
 * dismiss a progress dialog, and a sent reply is recorded before onReplySubmitted is called.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

public class ChatReplyViewListener implements ReplyView.OnReplyListener {

	final ChatActivity activity;
	
	public ChatReplyViewListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSubmitStart() {
		activity.showProgressDialog("正在提交...");
	}

    @Override
    public void onSubmitFinish() {
        activity.dismissProgress();
    }

	@Override
	public void onReplySent(long replyId) {
		// Only replies to another user's post are stored. The post goes into the per-user
		// CollectionDb with the reply id, then its reply count rises by one, and update runs after
		// that increment so the stored copy has the new count.
		if (ChatActivity.getPost(activity).getUser().getUserId() != UserInfo.getInstance().getUserId()) {
			CollectionDb collectionDb = CollectionDb.getInstance(activity.getApplicationContext(),
					activity.getResources().getString(R.string.app_db_name),
					UserInfo.getInstance().userID);
			collectionDb.add(ChatActivity.getPost(activity), replyId);
			int count = ChatActivity.getPost(activity).getReplysCount();
			ChatActivity.getPost(activity).setReplysCount(count + 1);
			collectionDb.update(ChatActivity.getPost(activity));
			collectionDb.close();
		}
		ChatActivity.onReplySubmitted(activity);
	}
	

}
