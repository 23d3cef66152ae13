/*
 * Edits the study clock's reminder settings stored in StudyClockManager. onCreate shows the switch
 * state and the two stored times, and wires the listeners for switch, time slots, feedback and
 * picker cancel. A tap on a time slot calls showTimePicker, which preloads the picker and bounds
 * it by the other slot. It then binds the confirm button to that slot. Times are stored as
 * "hour_minute" strings. parseTime turns them into {hour, minute}, and showTime turns them into
 * display text.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.CustomTmePicker;

import java.util.Calendar;

import unnamed.StudyClockFeedbackOpenListener;
import unnamed.StudyClockManager;
import unnamed.StudyClockSettingCheckedListener;
import unnamed.StudyClockSettingDismissListener;
import unnamed.StudyClockSettingFirstTimeClickListener;
import unnamed.StudyClockSettingSecondTimeClickListener;
import unnamed.StudyClockTimeConfirmListener;

/**
 * The study clock's settings: the reminder switch, the two reminder times ("hour_minute", the
 * first not after the second) chosen in a time picker, and the way to feedback.
 */
public class StudyClockSettingActivity extends BackActionBarActivity {

    private TextView firstTimeView;
    private TextView secondTimeView;
    /**
     * The picker is an overlay in this layout, shown and hidden by visibility rather than as a
     * dialog.
     */
    private View pickerLayout;
    private CustomTmePicker timePicker;
    private View confirmButton;

    public static CustomTmePicker getTimePicker(StudyClockSettingActivity activity) {
        return activity.timePicker;
    }

    public static TextView getFirstTimeView(StudyClockSettingActivity activity) {
        return activity.firstTimeView;
    }

    public static TextView getSecondTimeView(StudyClockSettingActivity activity) {
        return activity.secondTimeView;
    }

    /** Opens the picker on the time of the slot given by mode (0 first, 1 second). */
    public static void showTimePicker(StudyClockSettingActivity activity, int mode) {
        StudyClockManager manager = StudyClockManager.getInstance(activity);
        // A slot with no stored time opens on the current hour and minute.
        int[] time = parseTime(mode == 0 ? manager.getFirstTime() : manager.getSecondTime());
        if (time == null) {
            Calendar now = Calendar.getInstance();
            time = new int[]{now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        }
        // Clearing first drops the bound left over from the other slot, so only the bound set
        // below applies.
        activity.timePicker.clearRange();
        activity.timePicker.setTime(time[0], time[1]);
        int[] other = parseTime(mode == 0 ? manager.getSecondTime() : manager.getFirstTime());
        if (other != null) {
            // The first slot cannot go past the second, and the second cannot go before the first.
            // A slot whose partner is unset is unbounded.
            if (mode == 0) {
                activity.timePicker.setMaxTime(other[0], other[1]);
            } else {
                activity.timePicker.setMinTime(other[0], other[1]);
            }
        }
        // Rebound on every opening, so confirm always writes the slot that was tapped last.
        activity.confirmButton.setOnClickListener(new StudyClockTimeConfirmListener(activity, mode));
        activity.pickerLayout.setVisibility(View.VISIBLE);
    }

    public static void dismissTimePicker(StudyClockSettingActivity activity) {
        activity.pickerLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null for null. Otherwise the text must be two integers joined by "_": "21_30" gives
     * {21, 30}. Text without "_" throws ArrayIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    public static int[] parseTime(String time) {
        if (time == null) {
            return null;
        }
        String[] parts = time.split("_");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    /** A stored "hour_minute" as hour:minute with the minute in two digits: "7_5" shows as "7:05". */
    public static String showTime(String time) {
        int[] hourMinute = parseTime(time);
        // An unset time (null) shows as an empty string. The hour is not padded, so "9_30" shows
        // as "9:30".
        return hourMinute == null ? "" : hourMinute[0] + ":" + (hourMinute[1] < 10 ? "0" : "") + hourMinute[1];
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_study_clock_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAsBack("提醒设置");
        StudyClockManager manager = StudyClockManager.getInstance(this);
        CompoundButton enableSwitch = (CompoundButton) findViewById(R.id.study_clock_setting_switch);
        // The switch is set before its listener is attached, so loading the stored state does not
        // fire a change.
        enableSwitch.setChecked(manager.isEnabled());
        enableSwitch.setOnCheckedChangeListener(new StudyClockSettingCheckedListener(this));
        firstTimeView = (TextView) findViewById(R.id.study_clock_setting_first_time);
        secondTimeView = (TextView) findViewById(R.id.study_clock_setting_second_time);
        firstTimeView.setText(showTime(manager.getFirstTime()));
        secondTimeView.setText(showTime(manager.getSecondTime()));
        findViewById(R.id.study_clock_setting_first_layout).setOnClickListener(new StudyClockSettingFirstTimeClickListener(this));
        findViewById(R.id.study_clock_setting_second_layout).setOnClickListener(new StudyClockSettingSecondTimeClickListener(this));
        findViewById(R.id.study_clock_setting_feedback).setOnClickListener(new StudyClockFeedbackOpenListener(this));
        pickerLayout = findViewById(R.id.study_clock_setting_picker_layout);
        timePicker = (CustomTmePicker) findViewById(R.id.study_clock_setting_picker);
        confirmButton = findViewById(R.id.study_clock_setting_picker_confirm);
        findViewById(R.id.study_clock_setting_picker_cancel).setOnClickListener(new StudyClockSettingDismissListener(this));
    }
}
