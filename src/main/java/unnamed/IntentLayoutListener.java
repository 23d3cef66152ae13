package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Runs the thumbnail entry animation once, after the first global layout has sized the views.
 */
public class IntentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuestionDetailActivity activity;
    final float scale;
    private boolean done;

    public IntentLayoutListener(QuestionDetailActivity activity, float scale) {
        this.activity = activity;
        this.scale = scale;
        this.done = false;
    }

    @Override
    public void onGlobalLayout() {
        // Runs only on API 11 and above; on older versions nothing is animated.
        if(Build.VERSION.SDK_INT >= 11) {
            if(!done) {
                // Orientation and start coordinates come from intent extras, with 0 when they are
                // missing.
                int orientation = activity.getIntent().getIntExtra("r", 0);
                float x = activity.getIntent().getFloatExtra("x", 0);
                float y = activity.getIntent().getFloatExtra("y", 0);
                QuestionDetailActivity.setGuideView(activity, activity.findViewById(R.id.photo_guide));
                if(QuestionDetailActivity.getGuideView(activity) != null) {
                    // The guide is kept invisible until the thumbnail animation ends.
                    QuestionDetailActivity.getGuideView(activity).setVisibility(View.INVISIBLE);
                }
                if(QuestionDetailActivity.getThumbnailButton(activity) != null) {
                    QuestionDetailActivity.callAnimateThumbnailToPosition(activity, QuestionDetailActivity.getThumbnailButton(activity),
                            QuestionDetailActivity.getImageWidth(activity), QuestionDetailActivity.getImageHeight(activity),
                            x, y, scale, orientation);
                }
                // Set even when there is no thumbnail button, so later layouts never repeat this
                // work.
                done = true;
            }
        }
    }
}
