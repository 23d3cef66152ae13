package unnamed;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

/**
 * Reply callbacks for the discussion board: progress dialog, collection record and reload.
 */
public class DiscusReplyListener implements ReplyView.OnReplyListener {
    final QuestionDiscusBoardActivity activity;

    public DiscusReplyListener(QuestionDiscusBoardActivity activity) {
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
        // 如果评论的帖子不是自己的，则添加到收藏列表
        if (QuestionDiscusBoardActivity.getPost(activity).getUser().getUserId() != UserInfo.getInstance().getUserId()) {
            // The database is closed right after the add and update.
            CollectionDb db = CollectionDb.getInstance(activity.getApplicationContext(), activity.getResources().getString(R.string.app_db_name), UserInfo.getInstance().userID);
            db.add(QuestionDiscusBoardActivity.getPost(activity), replyId);
            // The reply count is raised by one here and the post is saved again.
            int count = QuestionDiscusBoardActivity.getPost(activity).getReplysCount();
            QuestionDiscusBoardActivity.getPost(activity).setReplysCount(count + 1);
            db.update(QuestionDiscusBoardActivity.getPost(activity));
            db.close();
        }

        // With fewer than 10 posts the first page is reloaded so the new reply shows.
        if(QuestionDiscusBoardActivity.getPosts(activity) == null || QuestionDiscusBoardActivity.getPosts(activity).size() < 10) {
            QuestionDiscusBoardActivity.loadReplies(activity, 1);
        }
    }
}
