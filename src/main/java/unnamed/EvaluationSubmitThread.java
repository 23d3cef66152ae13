/*
 * Background thread that sends a teacher evaluation through AccountApi. It uses the form's teacher
 * id, rating, trimmed comment, lesson id and anonymity flag, plus the user's secret id, then
 * stores the result on the activity and posts the callback to the given handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationSubmitThread extends Thread {
    final EvaluationTeacherActivity activity;
    final Handler handler;
    final Runnable callback;

    public EvaluationSubmitThread(EvaluationTeacherActivity activity, Handler handler, Runnable callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        String sessionKey = EvaluationTeacherActivity.getUserInfo(activity).getSecretId();
        // The anonymity checkbox is sent as 1 when checked and 0 when not.
        EvaluationTeacherActivity.setSubmitResult(activity, AccountApi.getInstance().submitEvaluation(EvaluationTeacherActivity.getTeacherUserId(activity), EvaluationTeacherActivity.getRating(activity), EvaluationTeacherActivity.getCommentInput(activity).getEditableText().toString().trim(), EvaluationTeacherActivity.getLessonId(activity), EvaluationTeacherActivity.getAnonymousCheckBox(activity).isChecked() ? 1 : 0, sessionKey));
        // The result is stored before posting, so the callback can read it when it runs.
        handler.post(callback);
    }
}
