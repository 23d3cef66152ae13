package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * Camera helper event callback that hands each event to CameraActivity.handleCameraEvent for the
 * held activity.
 */
public class CameraActionListener implements CameraHelper.EventCallback {
    final CameraActivity activity;

    public CameraActionListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent() {
            CameraActivity.handleCameraEvent(activity);
    }
}
