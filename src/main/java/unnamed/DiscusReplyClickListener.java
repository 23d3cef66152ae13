package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Opens the reply input.
 */
public class DiscusRefreshClickListener implements View.OnClickListener {
    final QuestionDiscusBoardActivity activity;

    public DiscusRefreshClickListener(QuestionDiscusBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QuestionDiscusBoardActivity.showReplyInput(activity);
    }
}
