package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;

/**
 * Applies a loaded page of friends (message 23, arg1 = page) on the main thread.
 */
public class SeekHelpHandler extends Handler {
    final SeekHelpActivity activity;

    public SeekHelpHandler(SeekHelpActivity activity) {
        // Bound to the main looper, so the page is applied on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == 23) {
            SeekHelpActivity.handleUsersLoaded(activity, msg.arg1);
        }
    }
}
