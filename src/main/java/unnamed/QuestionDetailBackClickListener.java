package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Sends back clicks to the activity's action bar back handler.
 */
public class QuestionDetailBackClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    public QuestionDetailBackClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarBackClick();
    }
}
