/*
 * A Runnable that, when run, sets the connecting fragment's status line to the teacher-ready text.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The session's room is ready.
 */
public class RoomReadyTask implements Runnable {

    private final WhiteBoardConnectingFragment fragment;

    public RoomReadyTask(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setStatusText("老师已准备好");
    }
}
