package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Sends right item clicks to the activity.
 */
public class RightItemClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    public RightItemClickListener(QuestionDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionBarRightItemClick();
    }
}
