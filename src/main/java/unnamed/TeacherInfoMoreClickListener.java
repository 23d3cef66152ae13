/*
 * Forwards a click to the teacher info activity's static showMore, passing the held activity; no
 * other work is done here.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoMoreClickListener implements View.OnClickListener {


    final TeacherInfoActivity activity;

    public TeacherInfoMoreClickListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        TeacherInfoActivity.showMore(activity);
    }
}
