/*
 * Reacts to the result of submitting a question post. On success it opens the question detail
 * screen for the returned post, reports RESULT_OK to the caller and closes the submit screen.
 * Failure and start do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SubmitQuestionActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

public class SubmitQuestionPostListener implements PostSubmitter.PostSubmitCallback {

    final SubmitQuestionActivity activity;

    public SubmitQuestionPostListener(SubmitQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Post post) {
        Intent intent = new Intent(activity.getApplicationContext(), QuestionDetailActivity.class);
        intent.putExtra("POST", post);
        // CLEAR_TOP reuses a detail screen already in the task and finishes the activities above
        // it, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("POST_ID", post.getPostId());
        activity.startActivity(intent);
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

    @Override
    public void onFailure(Post post) {

    }

    @Override
    public void onStart() {

    }
}
