package unnamed;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

/**
 * The action button of a teacher card: the card's listener (headerListener) is told, or the
 * adapter's teacher listener when there is none.
 */
class TeacherActionClickListener implements View.OnClickListener {

    final TeachersSectionAdapter adapter;

    TeacherActionClickListener(TeachersSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // When a header listener is set, it takes the click in place of the adapter's teacher
        // listener; only one is told.
        TeacherButtonListener listener = adapter.headerListener != null ? adapter.headerListener
                : adapter.teacherButtonListener;
        if (listener != null) {
            // The button carries its teacher as its tag. With neither listener set, the tap does
            // nothing.
            listener.onTeacherButtonClick((Teacher) v.getTag(), (Button) v);
        }
    }
}
