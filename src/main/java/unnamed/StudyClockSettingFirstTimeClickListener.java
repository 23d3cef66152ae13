/*
 * Opens the study-clock settings time picker with argument 0 when clicked; the listener for the
 * second time passes 1 instead, and that argument is the only difference between them.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockSettingFirstTimeClickListener implements View.OnClickListener {

    final StudyClockSettingActivity activity;

    public StudyClockSettingFirstTimeClickListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockSettingActivity.showTimePicker(activity, 0);
    }
}
