/*
 * Handles messages for the teacher info screen on the handler's thread. A message whose what is
 * 0x31C hides the progress dialog and passes its payload to the activity as teacher data; other
 * messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoHandler extends Handler {

    final TeacherInfoActivity activity;

    public TeacherInfoHandler(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x31C:
                activity.dismissProgress();
                // msg.obj must be a String here, or the cast throws ClassCastException.
                TeacherInfoActivity.onTeacherLoaded(activity, (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
