package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * Forwards clicks to the activity's photoFromPick, passing the clicked view.
 */
public class CameraPickClickListener implements View.OnClickListener {
    final CameraActivity activity;

    public CameraPickClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoFromPick(v);
    }
}
