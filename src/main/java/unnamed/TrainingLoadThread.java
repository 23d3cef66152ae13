package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;

/**
 * Fetches a page of the user's tutoring records (the first when the screen's page number is 0,
 * else the one after its page token) and hands the reply to the callback on the screen's thread.
 */
public class TrainingLoadThread extends Thread {

    final MyTraingActivity activity;
    final Handler handler;
    final TrainingLoadCallback callback;

    public TrainingLoadThread(MyTraingActivity activity, Handler handler, TrainingLoadCallback callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Page 0 sends an empty token, which asks for the first page. The page number and token
        // are read from the screen's fields on this thread.
        callback.response = AccountApi.getInstance().getTutorRecords(activity.pageNumber == 0 ? "" : activity.pageToken);
        // The reply is put on the callback's field before posting, so the handler's thread sees it
        // when the callback runs.
        handler.post(callback);
    }
}
