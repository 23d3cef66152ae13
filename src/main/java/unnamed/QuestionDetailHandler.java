package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Handles load results and collection responses for the question detail screen on the handler's
 * thread.
 */
public class QuestionDetailHandler extends Handler {
    final QuestionDetailActivity activity;

    public QuestionDetailHandler(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1814:
                QuestionDetailActivity.setAnswerJson(activity, (String) msg.obj);
                activity.dismissProgress();
                // A null response and a non-zero status both show the load failure; arg1 is passed
                // on to the load-finished step.
                if(QuestionDetailActivity.getAnswerJson(activity) == null) {
                    QuestionDetailActivity.callShowLoadFailure(activity);
                } else if(ResponseChecker.getStatus(QuestionDetailActivity.getAnswerJson(activity)) == 0) {
                    QuestionDetailActivity.callOnLoadFinished(activity, msg.arg1);
                } else {
                    QuestionDetailActivity.callShowLoadFailure(activity);
                }
                // The pull list view may be null here, so it is checked before stopping the
                // refresh.
                if(QuestionDetailActivity.getPullListView(activity) != null)
                    QuestionDetailActivity.getPullListView(activity).onRefreshComplete();
                break;

            case 3:
                QuestionDetailActivity.callHandleCollectionResponse(activity, msg);
                break;
        }
    }
}
