/*
 * Ends QuestionImageActivity when PhotoView reports a tap on the image: the attacher calls
 * onViewTap, which finishes the held activity whatever the tap coordinates are.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the zoomable photo closes the full-screen view.
 */
public class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {
    final QuestionImageActivity activity;

    public ViewTapListener(QuestionImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // The tap position is ignored, so any tap on the image closes the screen.
        activity.finish();
    }
}
