/*
 * Fetches red packets off the main thread, with first argument 0 and the activity's current
 * cursor. It stores the result on BonusActivity, then posts the task to the handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;

public class BonusFetchThread extends Thread {
    final BonusActivity activity;
    final Handler handler;
    final Runnable task;

    public BonusFetchThread(BonusActivity activity, Handler handler, Runnable task) {
        this.activity = activity;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        BonusActivity.setResponse(activity, AccountApi.getInstance().getRedPackets(0,BonusActivity.getCursor(activity)));
        // Posting after setResponse guarantees the task sees this fetch's result.
        handler.post(task);
    }
}
