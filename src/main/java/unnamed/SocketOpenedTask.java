package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The socket opened: the student is told the teacher is being called.
 */
public class SocketOpenedTask implements Runnable {

    private final WhiteBoardConnectingFragment fragment;

    public SocketOpenedTask(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // An open socket already shows as calling the teacher, before the invite is acknowledged.
        fragment.setStatusText("正在呼叫老师...");
    }
}
