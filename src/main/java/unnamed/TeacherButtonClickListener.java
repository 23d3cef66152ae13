/*
 * Forwards a click on a header action button to the adapter's teacherButtonListener. The teacher
 * comes from the button's tag and the clicked view is cast to Button. While no listener is set,
 * the click is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

class TeacherButtonClickListener implements View.OnClickListener {
    final TeachersSectionAdapter adapter;

    TeacherButtonClickListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.teacherButtonListener != null) {
            Teacher teacher = (Teacher) v.getTag();
            adapter.teacherButtonListener.onTeacherButtonClick(teacher, (Button) v);
        }
    }
}
