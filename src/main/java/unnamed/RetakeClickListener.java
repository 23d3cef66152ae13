package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

/**
 * Drops this photo and goes back to the camera screen, which opened the crop screen.
 */
public class RetakeClickListener implements View.OnClickListener {

    final ProcessPictureActivity activity;

    public RetakeClickListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The photo's file is deleted before the screen closes, so the dropped photo does not stay
        // on disk.
        ImageUtils.deleteFile(ProcessPictureActivity.getImagePath(activity));
        ProcessPictureActivity.callCloseActivity(activity);
    }
}
