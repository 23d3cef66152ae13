package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Closes the photo guide by animating the header, then logs an event.
 */
public class PhotoGuideCloseClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    public PhotoGuideCloseClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QuestionDetailActivity.callAnimateHeader(activity, true);
        // The event key is the question id, the current time in milliseconds and a fixed suffix.
        AnalyticsTracker.trackEvent(QuestionDetailActivity.getQuestion(activity).getSearchResultQuestionId() + "_" +System.currentTimeMillis()+"_photo_guide_close", activity);
    }
}
