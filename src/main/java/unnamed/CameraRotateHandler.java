/*
 * Reacts to orientation messages for the camera screen. Message 1 carries a new angle of 0, 90 or
 * 270. The handler animates from the previous angle, applies the new one, records it on the
 * activity's rotateAngle and hands it to CameraManager. Any other angle leaves the stored angle
 * unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class CameraRotateHandler extends Handler {

    final CameraActivity activity;

    public CameraRotateHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // obj holds the new rotation angle in degrees
                int angle = (int) msg.obj;
                if (angle == 0) {
                    if(activity.rotateAngle == 90) {
                        CameraActivity.startRotateAnimation(activity, -90.0F, 0.0F);
                    } else if(activity.rotateAngle == 270) {
                        CameraActivity.startRotateAnimation(activity, 90.0F, 0.0F);
                    }
                    CameraActivity.applyRotation(activity, 0);
                    activity.rotateAngle = angle;
                } else if (angle == 90) {
                    // A previous angle of -2 is handled like 0, so the first turn from it to 90
                    // animates from 0 to -90.
                    if(activity.rotateAngle == -2 || activity.rotateAngle == 0) {
                        CameraActivity.startRotateAnimation(activity, 0.0F, -90.0F);
                    } else if (activity.rotateAngle == 270) {
                        // Going from 270 to 90 animates from 90 to 270 degrees, which ends at the
                        // same place as -90, the end value used when coming from 0.
                        CameraActivity.startRotateAnimation(activity, 90.0F, 270.0F);
                    }
                    CameraActivity.applyRotation(activity, 90);
                    activity.rotateAngle = angle;
                } else if (angle == 270) {
                    if(activity.rotateAngle == -2 || activity.rotateAngle == 0) {
                        CameraActivity.startRotateAnimation(activity, 0.0F, 90.0F);
                    } else if (activity.rotateAngle == 90) {
                        CameraActivity.startRotateAnimation(activity, -90.0F, -270.0F);
                    }
                    CameraActivity.applyRotation(activity, 270);
                    activity.rotateAngle = angle;
                }
                // This runs for every message 1, so an angle other than 0, 90 or 270 still sends
                // the unchanged previous angle.
                CameraManager.setRotateAngle(activity.rotateAngle);
                AppLogger.debug("Camera activity", "rotate angle " + msg.obj);
                break;
            default:
                break;
        }
    }

}
