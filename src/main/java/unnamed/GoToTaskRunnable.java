/*
 * Starts UserTaskActivity, with no extras or flags, from the activity the bridge returns, so the
 * mall screen stays beneath it on the back stack.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

/**
 * The mall page's "earn coins": the task page.
 */
public class GoToTaskRunnable implements Runnable {

    final MallActivity.MallJsBridge bridge;

    public GoToTaskRunnable(MallActivity.MallJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        MallActivity activity = bridge.getActivity();
        activity.startActivity(new Intent(activity, UserTaskActivity.class));
    }
}
