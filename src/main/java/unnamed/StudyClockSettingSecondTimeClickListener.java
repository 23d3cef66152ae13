/*
 * Opens the study-clock settings time picker with argument 1 when clicked; the listener for the
 * first time passes 0 instead, and that argument is the only difference between them.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockSettingSecondTimeClickListener implements View.OnClickListener {

    final StudyClockSettingActivity activity;

    public StudyClockSettingSecondTimeClickListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockSettingActivity.showTimePicker(activity, 1);
    }
}
