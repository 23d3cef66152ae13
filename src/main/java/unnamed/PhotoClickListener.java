package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

/**
 * A click on the photo closes the full-screen view.
 */
public class PhotoClickListener implements View.OnClickListener {
    final QuestionImageActivity activity;

    public PhotoClickListener(QuestionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
