package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * The voice service runs: the whiteboard socket opens and logs in.
 */
public class ServiceReadyTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public ServiceReadyTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs only once the voice service is up, since the socket start follows it.
        activity.sendStart();
    }
}
