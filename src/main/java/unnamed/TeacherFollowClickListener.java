/*
 * On click, starts a new background follow task for the teacher currently held by the teacher info
 * activity, giving it the follow button and the activity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;

public class TeacherFollowClickListener implements View.OnClickListener {


    final TeacherInfoActivity activity;
    final FollowImageButton button;

    public TeacherFollowClickListener(TeacherInfoActivity activity, FollowImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        new FollowTeacherTask(button, TeacherInfoActivity.getTeacher(activity), activity).execute();
    }
}
