package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Opens the reply input.
 */
public class DiscusReplyClickListener implements View.OnClickListener {
    final QuestionDiscusBoardActivity activity;

    public DiscusReplyClickListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All reply handling lives in the activity; this only forwards the tap.
        QuestionDiscusBoardActivity.showReplyInput(activity);
    }
}
