/*
 * Calls finish on the held whiteboard activity whenever run, without first checking the activity's
 * state.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * Finishes the whiteboard screen.
 */
public class FinishTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public FinishTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
