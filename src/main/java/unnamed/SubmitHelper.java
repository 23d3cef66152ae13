package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the camera to photograph a question; the cropped photo comes back to the activity under
 * REQUEST_PHOTO with the extra "COMPRESSED_PATH".
 */
public class SubmitHelper {

    /**
     * The request code onActivityResult must match to take the cropped photo.
     */
    public static final int REQUEST_PHOTO = 196;

    private final Activity activity;

    public SubmitHelper(Activity activity) {
        this.activity = activity;
    }

    /** fromWhere tells the camera and crop screens where the photo goes (8: a post on the square). */
    public void start(Activity caller, boolean audioSupported, int fromWhere) {
        // The camera screen is named by its class name. The result goes to the caller given to
        // start, which need not be this helper's activity.
        Intent intent = new Intent().setClassName(activity, "com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity");
        intent.putExtra("FROM_WHERE", fromWhere);
        intent.putExtra("IS_AUDIO_SUPPORTED", audioSupported);
        caller.startActivityForResult(intent, REQUEST_PHOTO);
    }
}
