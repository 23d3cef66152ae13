package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourseListResult;

/**
 * Fetches the user's quality courses still to come off the UI thread, keeps them on the activity
 * (null when they can't be had), then posts the callback.
 */
public class CourseLoadThread extends Thread {
    final QualityCourseActivity activity;
    final Handler handler;
    final Runnable callback;

    public CourseLoadThread(QualityCourseActivity activity, Handler handler, Runnable callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This blocks, which is why it runs on this worker thread.
        String reply = AccountApi.getInstance().getLessonOrders(1, "");
        // Any status other than 0 stores null, which the callback shows as a network failure.
        activity.listResult = ResponseChecker.getStatus(reply) == 0
                ? JsonUtil.fromJson(ResponseChecker.getData(reply), QualityCourseListResult.class) : null;
        // Posted only after listResult is set, so the callback runs on the handler's thread and
        // sees the result.
        handler.post(callback);
    }
}
