package unnamed;

import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

/**
 * Told when the action button of a teacher (card or header) is tapped: the user wants a session
 * with that teacher.
 */
public interface TeacherButtonListener {

    /**
     * The tapped button is passed along with its teacher.
     */
    void onTeacherButtonClick(Teacher teacher, Button button);
}
