package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * After the error dialog for the server's ACK code 13: the code goes to the session log.
 */
public class AckError13Task implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public AckError13Task(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One key per code and training, so the log tells the three ACK errors apart.
        WhiteBoardLog.log("WB_AckError13_" + activity.trainingId);
    }
}
