/*
 * Timer task that runs on the Timer's own thread, so it hands the submit-button reset to the
 * activity's UI thread through runOnUiThread.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;

import java.util.TimerTask;

public class ConvertGoodsResetTimerTask extends TimerTask {
    final ConvertGoodsActivity activity;

    public ConvertGoodsResetTimerTask(ConvertGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ConvertGoodsResetRunnable(this));
    }
}
