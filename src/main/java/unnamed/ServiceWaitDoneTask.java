package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The wait for the voice service is over: the screen carries on as when it was already running.
 */
public class ServiceWaitDoneTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public ServiceWaitDoneTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Takes the same path as a service that was already running, so both cases continue alike.
        activity.onServiceReady();
    }
}
