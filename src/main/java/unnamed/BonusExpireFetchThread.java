/*
 * Fetches red packets off the main thread, with first argument 1 and the activity's current
 * cursor. It stores the result on BonusExpireActivity, then posts the task to the handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusExpireActivity;

public class BonusExpireFetchThread extends Thread {
    final BonusExpireActivity activity;
    final Handler handler;
    final Runnable task;

    public BonusExpireFetchThread(BonusExpireActivity activity, Handler handler, Runnable task) {
        this.activity = activity;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        BonusExpireActivity.setResponse(activity, AccountApi.getInstance().getRedPackets(1,BonusExpireActivity.getCursor(activity)));
        // Posted only after setResponse, so the task reads this fetch's response.
        handler.post(task);
    }
}
