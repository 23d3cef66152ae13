/*
 * Timer task that moves the post-submit navigation to the UI thread by posting a
 * ConvertGoodsHistoryRunnable through runOnUiThread, because Timer tasks run on a background
 * thread.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;

import java.util.TimerTask;

public class ConvertGoodsTimerTask extends TimerTask {
    final ConvertGoodsActivity activity;

    public ConvertGoodsTimerTask(ConvertGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ConvertGoodsHistoryRunnable(this));
    }
}
