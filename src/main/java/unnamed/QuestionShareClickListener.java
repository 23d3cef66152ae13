package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * The title bar's share button: shares the question.
 */
public class QuestionShareClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    public QuestionShareClickListener(QuestionDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarRightItemClick();
    }
}
