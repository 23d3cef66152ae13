/*
 * Opens the teacher profile screen for the teacher loaded into the evaluation form. It passes that
 * teacher's user id as the "user_id" extra and starts the screen from the activity's host
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoOpenClickListener implements View.OnClickListener {
    final EvaluationTeacherActivity activity;

    public TeacherInfoOpenClickListener(EvaluationTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no teacher loaded yet the tap does nothing, because the user id comes from the
        // teacher object.
        if (EvaluationTeacherActivity.getTeacher(activity) != null) {
            Intent intent = new Intent();
            intent.setClass(EvaluationTeacherActivity.getHostActivity(activity), TeacherInfoActivity.class);
            intent.putExtra("user_id", EvaluationTeacherActivity.getTeacher(activity).getUserId());
            EvaluationTeacherActivity.getHostActivity(activity).startActivity(intent);
        }
    }
}
