/*
 * Opens the teacher profile screen for the teacher user id given at construction, passing it as
 * the "user_id" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class ConsumptionTeacherInfoClickListener implements View.OnClickListener {
    final ConsumptionDetailsActivity activity;
    final int teacherUserId;

    public ConsumptionTeacherInfoClickListener(ConsumptionDetailsActivity activity, int teacherUserId) {
        this.activity = activity;
        this.teacherUserId = teacherUserId;
    }

    @Override
    public void onClick(View v) {
        // The global AppConfig.showTeacherInfo flag gates the whole action: when it is false, a
        // tap does nothing and no screen is started.
        if (AppConfig.showTeacherInfo) {
            Intent intent = new Intent();
            intent.setClass(activity, TeacherInfoActivity.class);
            intent.putExtra("user_id", teacherUserId);
            activity.startActivity(intent);
        }
    }
}
