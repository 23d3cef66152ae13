/*
 * Runs on the thread it is posted to and hands the new connect info to the connecting screen's
 * refresh.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

/**
 * Shows another teacher's connect info on the connecting screen.
 */
public class ShowInfoTask implements Runnable {

    private final WhiteBoardConnectingFragment fragment;
    private final WhiteBoardConnectInfo info;

    public ShowInfoTask(WhiteBoardConnectingFragment fragment, WhiteBoardConnectInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        // Goes through the fragment's static accessor to reach its refresh of the teacher details.
        WhiteBoardConnectingFragment.callRefreshInfo(fragment, info);
    }
}
