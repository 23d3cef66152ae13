package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The reconnect is over: the board is uncovered.
 */
public class ReconnectEndedTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public ReconnectEndedTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the working screen has the overlay; on any other fragment there is nothing to
        // uncover.
        if (activity.currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) activity.currentFragment).hideOverlay();
        }
    }
}
