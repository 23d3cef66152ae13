/*
 * Runs the camera screen. A CameraHelper opens the preview when the SurfaceView's surface is
 * created and releases it when the surface is destroyed. An OrientationEventListener snaps the
 * device angle to quarter turns and sends the new angle to CameraRotateHandler. A first-run
 * teaching animation is also shown, with its step kept under a PreferenceStore int. A photo taken
 * arrives in onPictureData, and a gallery pick is copied in onActivityResult; each is written to a
 * new path and goes to startProcessPicture. The helper listeners built here reach the views,
 * animations and counters through static accessors, so the activity holds the state and the
 * listeners move it along.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.AngleView;
import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.AppLogger;
import unnamed.CameraActionListener;
import unnamed.CameraDataListener;
import unnamed.CameraFinishClickListener;
import unnamed.CameraFlipAnimationListener;
import unnamed.CameraHelper;
import unnamed.CameraPickClickListener;
import unnamed.CameraRotateAnimationListener;
import unnamed.CameraRotateHandler;
import unnamed.CameraRotationAnimationListener;
import unnamed.CameraToastAnimationListener;
import unnamed.FocusStatusSwitchMap;
import unnamed.ImageUtils;
import unnamed.PreferenceStore;
import unnamed.ToastUtil;

/**
 * Takes the homework photo, or picks one from the gallery, and hands it to the crop screen
 * (ProcessPictureActivity) with FROM_WHERE, ORIENTATION and IS_AUDIO_SUPPORTED. The crop
 * screen's OK result is handed back to this screen's caller. The first time it teaches, with a
 * short animation, to hold the phone as the question lies.
 */
public class CameraActivity extends BackActionBarActivity implements SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";
    /**
     * Request code for the gallery pick.
     */
    private static final int REQUEST_PICK = 3;
    /**
     * Request code for the crop screen, whose OK result is passed on.
     */
    private static final int REQUEST_PROCESS = 4;
    /**
     * Preference key for the teaching step; a missing value reads as 1, so the teaching shows.
     */
    private static final String TOAST_STEP = "CAMERA_TOAST_STEP";

    /** The last screen angle handled, -2 before any. */
    public int rotateAngle = -2;
    /**
     * Static, so every instance shares the count and it outlives the activity; setupToast resets
     * it to 0 each time the teaching starts.
     */
    private static int toastRepeatCount = 0;

    /**
     * Read once from FROM_WHERE, 0 when absent, and forwarded to the crop screen.
     */
    private int fromWhere;
    /**
     * Built at construction, before onCreate, so its two listeners are given the activity itself
     * rather than any views.
     */
    private final CameraHelper cameraHelper = new CameraHelper(new CameraActionListener(this), new CameraDataListener(this));
    private final CameraRotateHandler rotateHandler = new CameraRotateHandler(this);
    private OrientationEventListener orientationListener;
    private CameraOverlay overlay;
    private AngleView angleView;
    private View pickButton;
    private View closeButton;
    private View toastLayout;
    private View toastIncoming;
    private View toastOutgoing;
    private View toastReturnIncoming;
    private View toastReturnOutgoing;
    private View rotatingView;
    private View toastCloseButton;
    private Animation rotateAnimation;
    private Animation rotateForwardAnimation;
    private Animation rotateBackAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Angle of rotatingView's current swing; setupToast sets 90 when it starts the forward swing.
     */
    private int rotationDegrees = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        fromWhere = getIntent().getIntExtra("FROM_WHERE", 0);
        overlay = (CameraOverlay) findViewById(R.id.camera_overlay);
        angleView = (AngleView) findViewById(R.id.camera_angle);
        pickButton = findViewById(R.id.camera_pick);
        closeButton = findViewById(R.id.camera_close);
        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        // The activity is the surface callback, so the camera opens in surfaceCreated and closes
        // in surfaceDestroyed.
        preview.getHolder().addCallback(this);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview asks the camera manager to focus.
                cameraHelper.getCameraManager().focus();
            }
        });
        findViewById(R.id.camera_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraHelper.takePicture();
            }
        });
        pickButton.setOnClickListener(new CameraPickClickListener(this));
        closeButton.setOnClickListener(new CameraFinishClickListener(this));
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN comes while the phone lies flat; those readings are skipped.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds to the nearest quarter turn, and % 4 folds the band near 360 back to 0.
                // Example: 80 gives 125 / 90 = 1, so 90; 330 gives 375 / 90 = 4 and 4 % 4 = 0, so
                // 0; 200 gives 2, so 180.
                int angle = ((orientation + 45) / 90 % 4) * 90;
                // 180 is ignored, and an angle equal to rotateAngle sends nothing; the message has
                // what 1 and carries the angle as obj.
                if (angle != 180 && angle != rotateAngle) {
                    rotateHandler.sendMessage(rotateHandler.obtainMessage(1, angle));
                }
            }
        };
        setupToast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enabled only when a sensor can report orientation, and disabled in onPause while the
        // screen is hidden.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released here as well as in surfaceDestroyed.
        cameraHelper.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If no camera opens, the failure is only logged and the screen stays as it is.
        if (!cameraHelper.open(holder)) {
            AppLogger.error(TAG, "no camera to open");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraHelper.release();
    }

    /** The focus status changed: the overlay shows it. */
    public static void handleCameraEvent(CameraActivity activity) {
        // FocusStatusSwitchMap.CASES maps the focus-status ordinal to case 1, 2 or 3; any other
        // value leaves the overlay unchanged.
        switch (FocusStatusSwitchMap.CASES[
                activity.cameraHelper.getCameraManager().getFocusStatus().ordinal()]) {
            case 1:
                activity.overlay.showFocusing();
                break;
            case 2:
                activity.overlay.showFocusResult(true);
                break;
            case 3:
                activity.overlay.showFocusResult(false);
                break;
        }
    }

    /** The camera took the picture: it is saved and handed to the crop screen. */
    public static void onPictureData(CameraActivity activity, Object unused, byte[] data, int zoom) {
        // Logs the byte count, or 0 when data is null.
        AppLogger.debug(TAG, "picture " + (data == null ? 0 : data.length) + " bytes, zoom " + zoom);
        String path = ObtezoUtils.createImagePath();
        // A failed write is only logged; the path is still handed to the crop screen below.
        try {
            FileOutputStream out = new FileOutputStream(path);
            out.write(data);
            out.close();
        } catch (Exception e) {
            AppLogger.error(TAG, "saving picture", e);
        }
        // The bytes are also kept in ImageUtils, where a gallery pick stores null instead.
        ImageUtils.setPhotoBytes(data);
        // The orientation comes from CameraManager's static rotate angle.
        activity.startProcessPicture(path, CameraManager.getRotateAngle());
    }

    /** Opens the gallery to pick the photo instead. */
    public void photoFromPick(View view) {
        // ACTION_PICK on the external images store, limited to image types.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked photo is copied, because the crop screen deletes the file it is given.
            String path = ObtezoUtils.createImagePath();
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                FileOutputStream out = new FileOutputStream(path);
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks and stops as soon as read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                AppLogger.error(TAG, "reading picked photo", e);
                ToastUtil.show("加载图片失败");
                // When the copy fails, the crop screen is not opened.
                return;
            }
            ImageUtils.setPhotoBytes(null);
            // A picked photo is sent with orientation 0, and no bytes are kept in ImageUtils.
            startProcessPicture(path, 0);
        } else if (requestCode == REQUEST_PROCESS && resultCode == RESULT_OK) {
            // Hands the crop screen's result data straight back to this screen's caller, then
            // closes.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void startProcessPicture(String path, int orientation) {
        Intent intent = new Intent(this, ProcessPictureActivity.class);
        intent.putExtra("PATH", path);
        intent.putExtra("FROM_WHERE", fromWhere);
        intent.putExtra("ORIENTATION", orientation);
        // Forwards this screen's own IS_AUDIO_SUPPORTED, false when absent.
        intent.putExtra("IS_AUDIO_SUPPORTED", getIntent().getBooleanExtra("IS_AUDIO_SUPPORTED", false));
        startActivityForResult(intent, REQUEST_PROCESS);
    }

    public static int getFromType(CameraActivity activity) {
        return activity.fromWhere;
    }

    /** Turns the screen's icons from one angle to the other, after the angle view shows it. */
    public static void startRotateAnimation(CameraActivity activity, float from, float to) {
        // Turns about the centre for 300 ms; fillAfter keeps the end angle. It is only stored here
        // for the listener to use.
        activity.rotateAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        activity.rotateAnimation.setDuration(300);
        activity.rotateAnimation.setFillAfter(true);
        // The angle view blinks for 150 ms first; its listener gets the negated target as an int,
        // so to = 90f gives -90.
        Animation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(150);
        blink.setAnimationListener(new CameraRotateAnimationListener(activity, (int) -to));
        activity.angleView.startAnimation(blink);
    }

    /** Keeps the close button and the teaching animation upright for the angle. */
    public static void applyRotation(CameraActivity activity, int angle) {
        // 90 turns the views to -90, 270 turns them to +90, and any other angle sets them back to
        // 0.
        float rotation = angle == 90 ? -90 : angle == 270 ? 90 : 0;
        activity.closeButton.setRotation(rotation);
        activity.toastLayout.setRotation(rotation);
    }

    public static AngleView getAngleView(CameraActivity activity) {
        return activity.angleView;
    }

    public static View getPickButton(CameraActivity activity) {
        return activity.pickButton;
    }

    public static Animation getRotateAnimation(CameraActivity activity) {
        return activity.rotateAnimation;
    }

    // The teaching animation: the picture of a phone flips over, then a phone swings between
    // upright and sideways while two pictures take turns; after two swings it ends by itself.

    private void setupToast() {
        toastLayout = findViewById(R.id.camera_toast);
        toastIncoming = findViewById(R.id.camera_toast_incoming);
        toastOutgoing = findViewById(R.id.camera_toast_outgoing);
        toastReturnIncoming = findViewById(R.id.camera_toast_return_incoming);
        toastReturnOutgoing = findViewById(R.id.camera_toast_return_outgoing);
        rotatingView = findViewById(R.id.camera_toast_rotating);
        toastCloseButton = findViewById(R.id.camera_toast_btn2);
        toastCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the button also stores step 0, so the teaching never shows again.
                closeToast(v);
                setToastStep(0);
            }
        });
        // Fade-in and fade-out run 500 ms each and keep their end state; only the fade-in has a
        // listener.
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setAnimationListener(new CameraToastAnimationListener(this));
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setFillAfter(true);
        // The forward and back swings run 600 ms each about the centre, and share one listener
        // class to chain the next step.
        rotateForwardAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateForwardAnimation.setDuration(600);
        rotateForwardAnimation.setAnimationListener(new CameraRotationAnimationListener(this));
        rotateBackAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBackAnimation.setDuration(600);
        rotateBackAnimation.setAnimationListener(new CameraRotationAnimationListener(this));
        // With the default of 1, a fresh install shows the teaching.
        if (PreferenceStore.getInstance().getInt(TOAST_STEP, 1) == 1) {
            toastRepeatCount = 0;
            toastLayout.setVisibility(View.VISIBLE);
            // Shrinks the width to 0 about the centre while keeping the height; with fillAfter the
            // outgoing picture stays flat when it ends.
            Animation flip = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            flip.setDuration(400);
            flip.setFillAfter(true);
            flip.setAnimationListener(new CameraFlipAnimationListener(this));
            toastOutgoing.startAnimation(flip);
            // The swing starts together with the flip, so rotationDegrees is set to 90 to match.
            rotatingView.startAnimation(rotateForwardAnimation);
            rotationDegrees = 90;
        } else {
            toastLayout.setVisibility(View.GONE);
        }
    }

    /** Ends the teaching animation. */
    public void closeToast(View view) {
        toastLayout.setVisibility(View.GONE);
        // clearAnimation stops any running animation and drops the kept end states.
        rotatingView.clearAnimation();
        toastIncoming.clearAnimation();
        toastOutgoing.clearAnimation();
        toastReturnIncoming.clearAnimation();
        toastReturnOutgoing.clearAnimation();
    }

    /** Stores the teaching step: 1 shows it next time, 0 never again. */
    public void setToastStep(int step) {
        PreferenceStore.getInstance().putInt(TOAST_STEP, step).commit();
    }

    public static int getToastRepeatCount() {
        return toastRepeatCount;
    }

    public static void setToastRepeatCount(int count) {
        toastRepeatCount = count;
    }

    public static View getToastCloseButton(CameraActivity activity) {
        return activity.toastCloseButton;
    }

    public static View getToastIncomingView(CameraActivity activity) {
        return activity.toastIncoming;
    }

    public static View getToastOutgoingView(CameraActivity activity) {
        return activity.toastOutgoing;
    }

    public static View getToastReturnIncomingView(CameraActivity activity) {
        return activity.toastReturnIncoming;
    }

    public static View getToastReturnOutgoingView(CameraActivity activity) {
        return activity.toastReturnOutgoing;
    }

    public static Animation getFadeInAnimation(CameraActivity activity) {
        return activity.fadeInAnimation;
    }

    public static Animation getFadeOutAnimation(CameraActivity activity) {
        return activity.fadeOutAnimation;
    }

    public static int getRotationDegrees(CameraActivity activity) {
        return activity.rotationDegrees;
    }

    public static void setRotationDegrees(CameraActivity activity, int degrees) {
        activity.rotationDegrees = degrees;
    }

    public static View getRotatingView(CameraActivity activity) {
        return activity.rotatingView;
    }

    public static Animation getRotateForwardAnimation(CameraActivity activity) {
        return activity.rotateForwardAnimation;
    }

    public static Animation getRotateBackAnimation(CameraActivity activity) {
        return activity.rotateBackAnimation;
    }
}
