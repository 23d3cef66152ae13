package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * Teacher, voice call and server are ready: the working board replaces the connecting screen and
 * takes the charging state and the question image that came before it.
 */
public class ShowCanvasTask implements Runnable {

    private final WhiteBoardBaseActivity activity;

    public ShowCanvasTask(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WorkingFragment fragment = new WorkingFragment();
        fragment.boardType = activity.connectInfo.getBoardType();
        // The state changes before the fragment is shown.
        activity.pageState = WhiteBoardBaseActivity.StateCanvasIsReady;
        activity.showFragment(fragment);
        if (activity.chargingStarted) {
            // Charging began before the board existed, so the timer starts from that earlier time.
            fragment.startTimer(activity.chargingStartTime);
        }
        if (activity.pendingChargeSeconds > 0) {
            fragment.startCountdown(activity.pendingChargeSeconds);
            // -1 marks the countdown as handed over so it can't start twice; only a value above 0
            // is waiting.
            activity.pendingChargeSeconds = -1;
        }
        if (activity.connectInfo.questionInfo != null) {
            fragment.setOrigImageUrl(activity.connectInfo.questionInfo.image_url);
        }
    }
}
