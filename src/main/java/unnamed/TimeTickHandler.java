package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The whiteboard's clock tick (what 100, every 500 ms): the working board's timer and the
 * auto-hide of its bars.
 */
public class TimeTickHandler extends Handler {

    private final WhiteBoardBaseActivity activity;

    public TimeTickHandler(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other messages are ignored, as are ticks before the board is ready or while the working
        // board is not shown.
        if (msg.what == 100 && activity.pageState == WhiteBoardBaseActivity.StateCanvasIsReady
                && activity.currentFragment instanceof WorkingFragment) {
            WorkingFragment fragment = (WorkingFragment) activity.currentFragment;
            fragment.refreshTimer();
            // The current wall time is passed for the auto-hide check.
            fragment.autoHideCheck(System.currentTimeMillis());
        }
    }
}
