package unnamed;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

/**
 * Reply callbacks for the question detail screen: progress dialog, collection record and reload.
 */
public class QuestionDetailReplyListener implements ReplyView.OnReplyListener {
    final QuestionDetailActivity activity;

    public QuestionDetailReplyListener(QuestionDetailActivity activity) {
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
        // Replies to someone else's post are saved to the collection, and the reply count is
        // raised by one there.
        if (QuestionDetailActivity.getPost(activity).getUser().getUserId() != UserInfo.getInstance().getUserId()) {
            CollectionDb db = CollectionDb.getInstance(activity.getApplicationContext(), activity.getResources().getString(R.string.Mine_MyPosts_Collected), UserInfo.getInstance().userID);
            db.add(QuestionDetailActivity.getPost(activity), replyId);
            int count = QuestionDetailActivity.getPost(activity).getReplysCount();
            QuestionDetailActivity.getPost(activity).setReplysCount(count + 1);
            db.update(QuestionDetailActivity.getPost(activity));
            // The database is closed here, right after the one add and update.
            db.close();
        }

        // With fewer than 10 answers the list is reloaded so the new reply can show; longer lists
        // are left as they are.
        if(QuestionDetailActivity.getAnswers(activity) == null || QuestionDetailActivity.getAnswers(activity).size() < 10) {
            QuestionDetailActivity.callStartFetchThread(activity, 1);
        }
    }
}
