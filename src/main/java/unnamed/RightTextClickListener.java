/*
 * On a tap the overlay is hidden first, and only then is the crop confirmed, so the photo goes on
 * with its current crop.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

/**
 * The overlay's right choice: search the photo as it is.
 */
public class RightTextClickListener implements View.OnClickListener {

    final ProcessPictureActivity activity;

    public RightTextClickListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProcessPictureActivity.callHideOverlay(activity);
        ProcessPictureActivity.callConfirmCrop(activity);
    }
}
