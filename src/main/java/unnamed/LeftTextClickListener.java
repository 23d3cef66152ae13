package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

/**
 * The overlay's left choice (去剪裁): back to the crop box.
 */
public class LeftTextClickListener implements View.OnClickListener {

    final ProcessPictureActivity activity;

    public LeftTextClickListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This only hides the overlay; what shows once it is gone is the crop box.
        ProcessPictureActivity.callHideOverlay(activity);
    }
}
