/*
 * Routes a tap on the row to the study clock screen by asking the fragment that owns the row to
 * open StudyClockActivity.
 */
package unnamed;

import android.view.View;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * The study row (layout_study): the study clock.
 */
public class StudyClockRowClickListener implements View.OnClickListener {

    private final PersonalityFragment fragment;

    public StudyClockRowClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The second argument goes to the fragment's openActivity as it is.
        fragment.openActivity(StudyClockActivity.class, false);
    }
}
