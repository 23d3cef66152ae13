package com.obtezo.zuoyeshenqi.afanti.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * The device camera: opens it, shows the preview on a surface, focuses, and takes the JPEG
 * picture. Keeps the screen's last rotation angle (0, 90, 270) and the focus status.
 */
public class CameraManager {

    public enum FocusStatus {MOVING, SUCCESS, FAILED}

    /** Told of a picture, and when the focus status changes. */
    public interface Listener {
        void onFocusChanged();

        void onPictureTaken(byte[] jpeg, int zoom);
    }

    /**
     * Static, so one angle is shared by every CameraManager and outlives any one screen.
     */
    private static int rotateAngle = 0;

    private final Listener listener;
    private Camera camera;
    private FocusStatus focusStatus = FocusStatus.FAILED;

    public CameraManager(Listener listener) {
        this.listener = listener;
    }

    public static void setRotateAngle(int angle) {
        rotateAngle = angle;
    }

    /** The last rotation angle, 0 before any. */
    public static int getRotateAngle() {
        // A negative angle reads as 0.
        return rotateAngle < 0 ? 0 : rotateAngle;
    }

    public FocusStatus getFocusStatus() {
        return focusStatus;
    }

    /** Opens the camera on the surface; false when there is no camera to open. */
    public boolean open(SurfaceHolder holder) {
        try {
            // Camera.open() gives the first back-facing camera, or null when the device has none.
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Turns only the preview for a portrait screen; the picture data is not rotated by
            // this.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            // Frees a camera opened before the failure, so a later open is not refused as busy.
            release();
            return false;
        }
    }

    public void focus() {
        if (camera == null) {
            return;
        }
        // Listeners see MOVING first, then SUCCESS or FAILED once the callback comes.
        focusStatus = FocusStatus.MOVING;
        listener.onFocusChanged();
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera c) {
                focusStatus = success ? FocusStatus.SUCCESS : FocusStatus.FAILED;
                listener.onFocusChanged();
            }
        });
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        // Zoom is read before the shot, so the listener gets the zoom the picture was taken at.
        final int zoom = camera.getParameters().getZoom();
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                listener.onPictureTaken(data, zoom);
            }
        });
    }

    public void release() {
        if (camera != null) {
            // Preview stops before release. Setting camera to null makes later calls no-ops and a
            // second release harmless.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
