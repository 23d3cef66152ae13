/*
 * Confirms a time chosen in the study-clock settings picker. The mode given at construction picks
 * the slot: 0 stores the picked hour and minute as the first time, and 1 stores them as the second
 * time. Each is saved through the study-clock manager and then shown on that slot's label. Any
 * other mode stores nothing. The picker is dismissed afterwards in every case.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockTimeConfirmListener implements View.OnClickListener {

    final StudyClockSettingActivity activity;
    /**
     * A value of 0 or 1 selects a slot; any other value only dismisses the picker.
     */
    final int mode;

    public StudyClockTimeConfirmListener(StudyClockSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (StudyClockSettingActivity.getTimePicker(activity) != null) {
            if (mode == 0) {
                // Stored as hour, underscore, minute with no padding, so 7 and 5 become "7_5".
                String firstTime = StudyClockSettingActivity.getTimePicker(activity).getCurrentHour() + "_" +
                        StudyClockSettingActivity.getTimePicker(activity).getCurrentMinute();
                StudyClockManager.getInstance(activity).setFirstTime(firstTime);
                // Shown as hour:minute with the minute in two digits, so 7 and 5 show as "7:05".
                StudyClockSettingActivity.getFirstTimeView(activity).setText(StudyClockSettingActivity.showTime(firstTime));
            } else if (mode == 1) {
                String secondTime = StudyClockSettingActivity.getTimePicker(activity).getCurrentHour() + "_" +
                        StudyClockSettingActivity.getTimePicker(activity).getCurrentMinute();
                StudyClockManager.getInstance(activity).setSecondTime(secondTime);
                StudyClockSettingActivity.getSecondTimeView(activity).setText(StudyClockSettingActivity.showTime(secondTime));
            }
        }
        // Runs even when the picker is null or the mode is unknown, so confirming always closes
        // the picker.
        StudyClockSettingActivity.dismissTimePicker(activity);
    }
}
