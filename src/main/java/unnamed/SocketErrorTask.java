/*
 * Runs on the thread it is posted to and shows a network-failure status on the connecting screen.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The socket failed.
 */
public class SocketErrorTask implements Runnable {

    private final WhiteBoardConnectingFragment fragment;

    public SocketErrorTask(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only the status text changes, and nothing here retries or leaves.
        fragment.setStatusText("网络连接失败");
    }
}
