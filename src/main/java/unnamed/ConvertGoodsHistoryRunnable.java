/*
 * UI-thread step scheduled by ConvertGoodsTimerTask. It closes the progress indicator, opens
 * MallActivity on the mall record page built from BASE_URL with HAS_HISTORY set to false, and
 * finishes the goods conversion screen.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

 class ConvertGoodsHistoryRunnable implements Runnable {
    final ConvertGoodsTimerTask timerTask;

     ConvertGoodsHistoryRunnable(ConvertGoodsTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.dismissProgress();
        timerTask.activity.startActivity(
                new Intent(timerTask.activity, MallActivity.class)
                        .putExtra("HAS_HISTORY", false)
                        .putExtra("TARGET_URL", ObtezoUtils.BASE_URL + "/get_mall_record/")
        );
        // Finishing after the start leaves the mall page in place of this screen in the back
        // stack.
        timerTask.activity.finish();
    }
}
