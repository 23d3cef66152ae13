package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Shows or hides the title bar around a header animation.
 */
public class ViewVisibilityListener implements Animator.AnimatorListener {
    final QuestionDetailActivity activity;
    final boolean show;

    public ViewVisibilityListener(QuestionDetailActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // When hiding, the bar is made visible at the start so the animation has something to
        // move.
        if(!show) {
            QuestionDetailActivity.getTitleBar(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When showing, the bar is removed only after the animation ends.
        if(show) {
            QuestionDetailActivity.getTitleBar(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
