package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

/**
 * A tap on a teacher card opens that teacher's profile; the card carries its teacher as its tag.
 */
class TeacherCardClickListener implements View.OnClickListener {

    final TeachersSectionAdapter adapter;

    TeacherCardClickListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The card's tag must be set to a Teacher when it is bound; with no tag, getUserId fails.
        Teacher teacher = (Teacher) v.getTag();
        Intent intent = new Intent(adapter.activity, TeacherInfoActivity.class);
        // The profile screen finds the teacher by the user_id extra.
        intent.putExtra("user_id", teacher.getUserId());
        adapter.activity.startActivity(intent);
    }
}
