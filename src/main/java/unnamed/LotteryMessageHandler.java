package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.LotteryDynamicActivity;

/**
 * Brings the lottery list's load back to its screen on the main thread: 1 the result, 2 nothing.
 */
public class LotteryMessageHandler extends Handler {

    private final LotteryDynamicActivity activity;

    public LotteryMessageHandler(LotteryDynamicActivity activity) {
        // The handler is bound to the main looper whichever thread builds it, so results reach the
        // screen on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values are ignored.
        if (msg.what == 1) {
            activity.handleLoadResult(msg);
        } else if (msg.what == 2) {
            activity.handleEmptyResult(msg);
        }
    }
}
