package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

/**
 * Hides the crop introduction after it has shown for a while.
 */
public class CropIntroductionDismissRunnable implements Runnable {

    final ProcessPictureActivity activity;

    public CropIntroductionDismissRunnable(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Touches the view, so it must run on the UI thread.
        ProcessPictureActivity.getCropImageView(activity).hideIntroduction();
    }
}
