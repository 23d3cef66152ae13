/*
 * Runnable that lowers the connecting fragment's countdown by one each second by reposting itself
 * on the fragment's handler. It ends the connecting step once the countdown reaches zero.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * One tick of the connecting countdown, each second from 10; at 0 the connecting step ends.
 */
public class CountdownTask implements Runnable {

    private final WhiteBoardConnectingFragment fragment;

    public CountdownTask(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int countdown = WhiteBoardConnectingFragment.getCountdown(fragment);
        // Starting from 10, ten runs count down to 0, each posting the next. The eleventh run
        // leaves connecting and stops reposting.
        if (countdown <= 0) {
            WhiteBoardConnectingFragment.callLeaveConnectingInstance(fragment);
            return;
        }
        WhiteBoardConnectingFragment.setCountdown(fragment, countdown - 1);
        fragment.handler.postDelayed(this, 1000);
    }
}
