/*
 * Animation listener for the countdown screen. When the animation ends without having been
 * cancelled, it hides the image, starts PracticeActivity with the practice extras held by the
 * countdown activity, and finishes the countdown screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.obtezo.zuoyeshenqi.afanti.activity.CountdownActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PracticeActivity;

public class CountdownCallback implements Animator.AnimatorListener {
    final CountdownActivity activity;
    /**
     * Once set by onAnimationCancel, this flag stays true for the life of this listener.
     */
    private boolean cancelled;

    public CountdownCallback(CountdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator transition) {

    }

    @Override
    public void onAnimationCancel(Animator transition) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator transition) {
        // A cancelled Animator still reaches onAnimationEnd, so this check stops a cancel from
        // launching practice.
        if (cancelled) {
            return;
        }
        CountdownActivity.getImageView(activity).setVisibility(View.GONE);
        Intent intent = new Intent(activity, PracticeActivity.class);
        intent.putExtras(CountdownActivity.getPracticeExtras(activity));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animator transition) {

    }
}
