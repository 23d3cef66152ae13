/*
 * Saves the study-clock on/off switch by passing each checked-state change straight to the
 * study-clock manager, which is obtained with the settings activity as its context.
 */
package unnamed;

import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockSettingCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    final StudyClockSettingActivity activity;

    public StudyClockSettingCheckedListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StudyClockManager.getInstance(activity).setEnabled(isChecked);
    }
}
