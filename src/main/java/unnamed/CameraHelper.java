/*
 * Wraps a CameraManager built with this helper as its listener and passes the camera screen's
 * calls straight to it. Focus changes and finished pictures come back through the listener methods
 * and go on to the two callbacks given at construction.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

/**
 * Joins the camera screen to the device camera: hands on focus events and the taken picture.
 */
public class CameraHelper implements CameraManager.Listener {

    public interface EventCallback {
        void onEvent();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data, int currentZoom);
    }

    /**
     * Created with the field, so the manager exists and knows its listener before the constructor
     * body runs.
     */
    private final CameraManager cameraManager = new CameraManager(this);
    private final EventCallback eventCallback;
    private final PictureCallback pictureCallback;

    public CameraHelper(EventCallback eventCallback, PictureCallback pictureCallback) {
        this.eventCallback = eventCallback;
        this.pictureCallback = pictureCallback;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public boolean open(SurfaceHolder holder) {
        return cameraManager.open(holder);
    }

    public void takePicture() {
        cameraManager.takePicture();
    }

    public void release() {
        cameraManager.release();
    }

    @Override
    public void onFocusChanged() {
        // Both callbacks are used without a null check, so each must be given.
        eventCallback.onEvent();
    }

    @Override
    public void onPictureTaken(byte[] jpeg, int zoom) {
        pictureCallback.onPictureTaken(jpeg, zoom);
    }
}
