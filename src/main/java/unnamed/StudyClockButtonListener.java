/*
 * Forwards a click on a view to the static button handler of the study-clock activity it was built
 * with, passing that activity along.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

public class StudyClockButtonListener implements View.OnClickListener {


    final StudyClockActivity activity;

    public StudyClockButtonListener(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockActivity.onButtonClick(activity);
    }
}
