/*
 * Runs on the thread it is posted to and shows a disconnected status on the connecting screen.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The socket closed.
 */
public class SocketClosedTask implements Runnable {

    private final WhiteBoardConnectingFragment fragment;

    public SocketClosedTask(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only the status line changes; the screen stays open.
        fragment.setStatusText("连接已断开");
    }
}
