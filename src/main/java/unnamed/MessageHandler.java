package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.RefreshableBaseActivity;

/**
 * Hands a finished load (what 0x0701, arg1 the load type) back to the list screen.
 */
public class MessageHandler extends Handler {
    final RefreshableBaseActivity activity;

    public MessageHandler(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Messages with any other what code are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x0701) {
            // arg1 carries the load type that the sender put into the message.
            activity.onDataLoaded(msg.arg1);
        }
    }
}
