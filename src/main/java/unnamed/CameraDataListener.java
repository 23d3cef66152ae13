package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * Passes each captured picture's bytes and zoom level to CameraActivity.onPictureData, with null
 * as its second argument.
 */
public class CameraDataListener implements CameraHelper.PictureCallback {
    final CameraActivity activity;

    public CameraDataListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, int currentZoom) {
        CameraActivity.onPictureData(activity, null, data, currentZoom);
    }
}
