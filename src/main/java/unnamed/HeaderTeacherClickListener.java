/*
 * Opens TeacherInfoActivity for the header's discovery teacher when the teacher row is clicked.
 * The teacher is fixed when bindHeader creates this listener. The adapter's activity serves both
 * as the intent's context and as the component that starts it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

class HeaderTeacherClickListener implements View.OnClickListener {
    final TeachersSectionAdapter adapter;
    final Teacher teacher;

    HeaderTeacherClickListener(TeachersSectionAdapter adapter, Teacher teacher) {
        this.adapter = adapter;
        this.teacher = teacher;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, TeacherInfoActivity.class);
        // The profile page is keyed by the teacher's user id.
        intent.putExtra("user_id", teacher.getUserId());
        adapter.activity.startActivity(intent);
    }
}
