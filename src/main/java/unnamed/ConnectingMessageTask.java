/*
 * Runnable that puts a status message on the whiteboard connecting screen.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * Shows a status line on the connecting screen.
 */
public class ConnectingMessageTask implements Runnable {

    private final WhiteBoardBaseActivity activity;
    private final String message;

    public ConnectingMessageTask(WhiteBoardBaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Once another fragment is current, the message is dropped instead of being applied to a
        // different screen.
        if (activity.currentFragment instanceof WhiteBoardConnectingFragment) {
            ((WhiteBoardConnectingFragment) activity.currentFragment).setStatusText(message);
        }
    }
}
