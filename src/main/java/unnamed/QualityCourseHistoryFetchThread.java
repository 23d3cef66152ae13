package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseHistoryActivity;

/**
 * Fetches one page of course history off the UI thread, then posts the given runnable to the
 * handler to render it.
 */
public class QualityCourseHistoryFetchThread extends Thread {
    final QualityCourseHistoryActivity activity;
    final Handler handler;
    final Runnable runnable;

    public QualityCourseHistoryFetchThread(QualityCourseHistoryActivity activity, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The response is stored on the activity before posting, so the runnable reads this
        // request's result.
        QualityCourseHistoryActivity.setResponseJson(activity, AccountApi.getInstance().getLessonOrders(2, QualityCourseHistoryActivity.getPageToken(activity)));
        handler.post(runnable);
    }
}
