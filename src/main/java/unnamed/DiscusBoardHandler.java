package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Handles load results, post load failures and post push events for the discussion board.
 */
public class DiscusBoardHandler extends Handler {
    final QuestionDiscusBoardActivity activity;

    public DiscusBoardHandler(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1814:
                activity.dismissProgress();
                // A null response and a non-zero status both show the load failure.
                if(QuestionDiscusBoardActivity.getAnswerJson(activity) == null) {
                    QuestionDiscusBoardActivity.showLoadFailure(activity);
                } else if(ResponseChecker.getStatus(QuestionDiscusBoardActivity.getAnswerJson(activity)) == 0) {
                    QuestionDiscusBoardActivity.onLoadFinished(activity, msg.arg1);
                } else {
                    QuestionDiscusBoardActivity.showLoadFailure(activity);
                }
                break;
            case 8285764:
                activity.dismissProgress();
                // The post is cleared before the failure view is shown.
                QuestionDiscusBoardActivity.setPost(activity, null);
                QuestionDiscusBoardActivity.showLoadFailure(activity);
                break;
            case 8285206:
                // Locks on the activity so the post is not changed while it is read and logged.
                synchronized (activity) {
                    if(QuestionDiscusBoardActivity.getPost(activity) != null) {
                        // Post type 1 is logged with a top tag, every other type with a general
                        // tag.
                        if(1 == QuestionDiscusBoardActivity.getPost(activity).getPostType()) {
                            AnalyticsTracker.trackEvent(QuestionDiscusBoardActivity.getContext(activity).getResources().getString(R.string.Post_Push_Normal)+"_top_" +
                                    QuestionDiscusBoardActivity.getPost(activity).getPostId(), activity);
                        } else {
                            AnalyticsTracker.trackEvent(QuestionDiscusBoardActivity.getContext(activity).getResources().getString(R.string.Post_Push_Normal)+"_general_" +
                                    QuestionDiscusBoardActivity.getPost(activity).getPostId(), activity);
                        }
                        QuestionDiscusBoardActivity.resetPostState(activity);
                    }
                }
                // The post is cleared and a first-page load is started even when there was no
                // post.
                QuestionDiscusBoardActivity.setPost(activity, null);
                QuestionDiscusBoardActivity.loadReplies(activity, 1);
                break;
        }
    }
}
