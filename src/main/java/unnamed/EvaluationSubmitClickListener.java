/*
 * Submit button handler for the teacher evaluation form. It calls submitEvaluation on the activity
 * only when isInputValid returns true; otherwise the tap does nothing.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationSubmitClickListener implements View.OnClickListener {
    final EvaluationTeacherActivity activity;

    public EvaluationSubmitClickListener(EvaluationTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isInputValid()) {
            activity.submitEvaluation();
        }
    }
}
