package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.WhiteboardPackageRecords;

/**
 * Fetches the page of bought packages the screen is on, off the UI thread, then posts the
 * callback; the records stay null when the server can't be read.
 */
public class LoadRecordsThread extends Thread {
    final RechargeCardsActivity activity;
    final Handler handler;
    final Runnable callback;

    public LoadRecordsThread(RechargeCardsActivity activity, Handler handler, LoadCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The page index is read when the thread runs, not when it was made.
        String response = AccountApi.getInstance().getPackageRecords(RechargeCardsActivity.getPageIndex(activity));
        WhiteboardPackageRecords records = null;
        // A non-zero status, or data that doesn't read, leaves records null, which the callback
        // shows as a network problem.
        if (ResponseChecker.getStatus(response) == 0) {
            records = JsonUtil.fromJson(ResponseChecker.getData(response), WhiteboardPackageRecords.class);
        }
        // The records are stored before posting, so the callback sees this page's result.
        RechargeCardsActivity.setPackageRecords(activity, records);
        handler.post(callback);
    }
}
