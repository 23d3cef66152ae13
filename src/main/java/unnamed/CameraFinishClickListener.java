package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

/**
 * Closes the camera screen on click. For some entry routes it first brings MainActivity back to
 * the front.
 */
public class CameraFinishClickListener implements View.OnClickListener {
    final CameraActivity activity;

    public CameraFinishClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // From-types 13 and 14 relaunch MainActivity with CLEAR_TOP, which clears activities above
        // an existing MainActivity instance. Other types just finish.
        if(CameraActivity.getFromType(activity)==13||CameraActivity.getFromType(activity)==14) {
            activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        activity.finish();
    }
}
