package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Sends toolbar clicks to the activity.
 */
public class ToolbarClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    public ToolbarClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCollectClicked();
    }
}
