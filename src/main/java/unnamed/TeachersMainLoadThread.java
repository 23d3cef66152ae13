/*
 * Fetches a page of teachers on its own thread, then hands control back through a handler. It
 * builds the request from the activity's subject, grade, sort type, the period at the current
 * index, and the page index. It stores the result on the activity and then posts the given
 * runnable, which reads that result.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;

public class TeachersMainLoadThread extends Thread {

    final TeachersMainActivity activity;
    final Handler handler;
    final Runnable runnable;

    public TeachersMainLoadThread(TeachersMainActivity activity, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        TeachersMainActivity.setResponseData(activity, HttpRequestFactory.getInstance().createRequest(0, TeachersMainActivity.getRequestParams(activity).getSubjectId(),
                TeachersMainActivity.getRequestParams(activity).getGradeId(), TeachersMainActivity.getRequestParams(activity).getSortType(),
                TeachersMainActivity.getRequestParams(activity).periods[TeachersMainActivity.getRequestParams(activity).getCurrentIndex()], TeachersMainActivity.getPageIndex(activity)));
        // Posting only after the response is stored means the runnable finds it set.
        handler.post(runnable);
    }
}
