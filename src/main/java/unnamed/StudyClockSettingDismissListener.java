/*
 * Closes the time picker of the study-clock settings screen when the view is clicked, by calling
 * the activity's static dismissTimePicker with the held activity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockSettingDismissListener implements View.OnClickListener {


    final StudyClockSettingActivity activity;

    public StudyClockSettingDismissListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockSettingActivity.dismissTimePicker(activity);
    }
}
