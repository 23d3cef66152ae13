package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Shows or hides the title bar around a header animation.
 */
public class ViewVisibilityListener implements PropertyAnimation.Listener {
    final QuestionDetailActivity activity;
    final boolean show;

    public ViewVisibilityListener(QuestionDetailActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onStart(PropertyAnimation animation) {
        // When hiding, the bar is made visible at the start so the animation has something to
        // move.
        if(!show) {
            QuestionDetailActivity.getTitleBar(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEnd(PropertyAnimation animation) {
        // When showing, the bar is removed only after the animation ends.
        if(show) {
            QuestionDetailActivity.getTitleBar(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(PropertyAnimation animation) {

    }

    @Override
    public void onRepeat(PropertyAnimation animation) {

    }
}
