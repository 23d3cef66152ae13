package unnamed;

import android.graphics.Bitmap;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

/**
 * Checks off the main thread whether the photo is sharp enough to search; a blurred one leaves
 * normal mode, so confirming shows the overlay with its own texts before searching.
 */
public class PictureBackgroundTask implements Runnable {

    /** Below this Sobel energy a photo counts as blurred. */
    private static final double SHARPNESS_THRESHOLD = 100;

    final ProcessPictureActivity activity;

    public PictureBackgroundTask(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = ProcessPictureActivity.getOriginalBitmap(activity);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        double sharpness = SharpnessCalculator.calculateBitmapSharpness(bitmap);
        AppLogger.debug("PictureBackgroundTask", "sharpness " + sharpness);
        if (sharpness < SHARPNESS_THRESHOLD) {
            ProcessPictureActivity.setNormalMode(activity, false);
        }
    }
}
