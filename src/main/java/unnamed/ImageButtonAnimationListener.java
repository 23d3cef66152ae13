package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Shows the thumbnail button while it animates, then reveals the guide and hides the button.
 */
public class ImageButtonAnimationListener implements Animation.AnimationListener {
    final QuestionDetailActivity activity;
    final ImageButton button;

    public ImageButtonAnimationListener(QuestionDetailActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(QuestionDetailActivity.getGuideView(activity) != null) {
            QuestionDetailActivity.getGuideView(activity).setVisibility(View.VISIBLE);
        }
        // If the post cannot be queued, the hide runs at once.
        if(!button.post(new ImageButtonPostRunnable(this))) {
            QuestionDetailActivity.callHideViewDelayed(activity, button);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
