/*
 * Robolectric tests drive the study clock's three screens on the main looper's virtual clock: the
 * timer, the history of study days read from the "study_clock.db" database, and the reminder
 * settings with their daily alarms and notification. Time passes only through idle, so the timer's
 * ticks and any delayed work come due at exact, repeatable moments. Each test keeps the activities
 * it builds in clock and other so tearDown can destroy them and clear the running flag that
 * LeshangxueApplication holds in a static field. History lists fill after setup returns, so the
 * tests poll with TestSupport.waitFor before they read rows.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.view.CustomTmePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.StudyClockManager;

/** The study clock: timing, the history of study days, the reminder settings. */
@RunWith(RobolectricTestRunner.class)
public class StudyClockTest {

    /**
     * The test's main screen (the timer or the settings screen), destroyed in tearDown; a test
     * that rebuilds the screen stores the new controller here too.
     */
    private ActivityController<?> clock;
    /**
     * A second screen opened from the first, such as the history list, destroyed before clock in
     * tearDown.
     */
    private ActivityController<?> other;

    @After
    public void tearDown() {
        // The flag is static and outlives the activity, so a test that ends while timing would
        // otherwise leave it true for the next test.
        LeshangxueApplication.studyClockRunning = false;
        if (other != null) {
            other.destroy();
        }
        if (clock != null) {
            clock.destroy();
        }
    }

    /**
     * idleFor moves the paused main looper's clock forward by the whole duration and runs every
     * task that comes due along the way.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Formatted in the default time zone, which is the form the history rows show for today.
     */
    private static String today() {
        return DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    /**
     * Runs 210 seconds of study, then checks that the history screen opened from the action bar
     * lists exactly one day, today, with that time.
     */
    @Test
    public void timedStudyEndsAsTodaysRecordInTheHistory() throws Exception {
        ActivityController<StudyClockActivity> controller = Robolectric.buildActivity(StudyClockActivity.class).setup();
        clock = controller;
        StudyClockActivity activity = controller.get();
        Button button = (Button) activity.findViewById(R.id.study_clock_button);
        TextView time = (TextView) activity.findViewById(R.id.study_clock_time);
        assertEquals("开始学习", button.getText().toString());

        button.performClick();
        assertTrue(LeshangxueApplication.studyClockRunning);
        // The extra 500 ms lets the tick at the 210th second come due, so the label reads
        // 00:03:30.
        idle(Duration.ofMinutes(3).plusSeconds(30).plusMillis(500));
        assertEquals("00:03:30", time.getText().toString());
        button.performClick();
        assertFalse(LeshangxueApplication.studyClockRunning);
        assertEquals("开始学习", button.getText().toString());

        // Robolectric records a started activity but does not build it, so the intent is taken
        // from the shadow and the history screen is built from it by hand.
        activity.findViewById(R.id.actionbar_right_text).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<StudyClockHistoryActivity> history = Robolectric.buildActivity(StudyClockHistoryActivity.class, intent).setup();
        other = history;
        ListView list = ((PullToRefreshListView) history.get().findViewById(R.id.study_clock_history_list)).getRefreshableView();
        // The adapter's count includes the list's header and footer views, so 3 is one day row,
        // which sits at position 1 after the header.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(today(), text(row, android.R.id.text1).getText().toString());
        // 210 seconds is shown as minutes and seconds: 3分30秒.
        assertEquals("3分30秒", text(row, android.R.id.text2).getText().toString());
    }

    /**
     * One minute before leaving and one after coming back make 00:02:00, so the ten minutes in
     * between must not count.
     */
    @Test
    public void leavingTheClockScreenPausesTheClockAndComingBackResumesIt() {
        ActivityController<StudyClockActivity> controller = Robolectric.buildActivity(StudyClockActivity.class).setup();
        clock = controller;
        StudyClockActivity activity = controller.get();
        activity.findViewById(R.id.study_clock_button).performClick();
        idle(Duration.ofMinutes(1));
        controller.pause().stop();
        idle(Duration.ofMinutes(10));
        controller.start().resume();
        idle(Duration.ofMinutes(1).plusMillis(500));
        assertEquals("00:02:00", ((TextView) activity.findViewById(R.id.study_clock_time)).getText().toString());
    }

    /** Seven past days and today: five days come first, a pull from the end brings the rest. */
    @Test
    @Config(qualifiers = "h640dp")
    public void historyPagesFiveDaysAPullAndShowsTheTappedDay() throws Exception {
        // Timing three minutes through the manager records today and creates the database file;
        // OPEN_READWRITE without CREATE_IF_NECESSARY requires that file to exist already.
        StudyClockManager manager = StudyClockManager.getInstance(RuntimeEnvironment.getApplication());
        manager.start();
        idle(Duration.ofMinutes(3));
        manager.stop();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("study_clock.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (int day = 1; day <= 7; day++) {
            // Day d gets d % 3 + 1 records of 600 s each: days 3 and 6 get one, days 1, 4 and 7
            // get two, days 2 and 5 get three.
            for (int run = 0; run < day % 3 + 1; run++) {
                ContentValues values = new ContentValues();
                // Dates are stored as yyyyMMdd, so "2024010" + 1 is 20240101, which the list shows
                // as 2024-01-01.
                values.put("date", "2024010" + day);
                values.put("start_time", 0);
                values.put("seconds", 600);
                db.insert("study_record", null, values);
            }
        }
        db.close();

        ActivityController<StudyClockHistoryActivity> controller = Robolectric.buildActivity(StudyClockHistoryActivity.class).setup();
        other = controller;
        StudyClockHistoryActivity activity = controller.get();
        PullToRefreshListView pullView = (PullToRefreshListView) activity.findViewById(R.id.study_clock_history_list);
        ListView list = pullView.getRefreshableView();
        // 7 is the header, five day rows and the footer: today plus January 7, 6, 5 and 4, so
        // position 1 is today and position 5 is 2024-01-04.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 7);
        ListAdapter adapter = list.getAdapter();
        assertEquals(today(), text(adapter.getView(1, null, list), android.R.id.text1).getText().toString());
        assertEquals("2024-01-04", text(adapter.getView(5, null, list), android.R.id.text1).getText().toString());

        // The first drag comes to rest at the list's end, which turns the pull to load from the end.
        pull(pullView);
        // Lets the work posted by the first drag come due before the second drag starts.
        idle(Duration.ofSeconds(1));
        pull(pullView);
        // 10 is all eight days plus header and footer, with January 3, 2 and 1 appended at
        // positions 6, 7 and 8.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("2024-01-01", text(adapter.getView(8, null, list), android.R.id.text1).getText().toString());

        // Position 6 is 2024-01-03; day 3 got 3 % 3 + 1 = 1 record of 600 s, hence "学习1次，共10分0秒".
        list.performItemClick(null, 6, 0);
        assertEquals("2024-01-03 学习1次，共10分0秒",
                ((TextView) activity.findViewById(R.id.study_clock_history_detail)).getText().toString());
        // After the tap, the row built for the tapped position must carry this background color.
        assertEquals(0xFFD6EEFA, ((android.graphics.drawable.ColorDrawable) adapter.getView(6, null, list).getBackground()).getColor());
    }

    /** Drags the list upwards from its end far enough to load more, as a finger does. */
    private static void pull(View view) {
        // Every event reuses one timestamp; the finger goes down at y 400, moves 20 px and 2 px,
        // then jumps to -400 and lifts there, 800 px above where it started.
        long now = SystemClock.uptimeMillis();
        float[] ys = {380, 378, -400};
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (float y : ys) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, -400, 0));
    }

    /**
     * Checks that picked reminder times and the switch are stored, survive a rebuilt screen, and
     * that cancel leaves a stored time unchanged.
     */
    @Test
    public void reminderTimesAndSwitchAreKept() {
        ActivityController<StudyClockSettingActivity> controller = Robolectric.buildActivity(StudyClockSettingActivity.class).setup();
        clock = controller;
        StudyClockSettingActivity activity = controller.get();
        View picker = activity.findViewById(R.id.study_clock_setting_picker_layout);
        CustomTmePicker timePicker = (CustomTmePicker) activity.findViewById(R.id.study_clock_setting_picker);

        ((CompoundButton) activity.findViewById(R.id.study_clock_setting_switch)).setChecked(true);
        // Tapping a slot's row shows the picker; confirm hides it again and writes the time into
        // that row.
        activity.findViewById(R.id.study_clock_setting_second_layout).performClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        timePicker.setTime(21, 5);
        activity.findViewById(R.id.study_clock_setting_picker_confirm).performClick();
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals("21:05", ((TextView) activity.findViewById(R.id.study_clock_setting_second_time)).getText().toString());

        // 7:30 is earlier than the second reminder at 21:05, so the picker accepts it for the
        // first slot.
        activity.findViewById(R.id.study_clock_setting_first_layout).performClick();
        timePicker.setTime(7, 30);
        activity.findViewById(R.id.study_clock_setting_picker_confirm).performClick();

        activity.findViewById(R.id.study_clock_setting_feedback).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen is opened with intent_what 3.
        assertEquals(3, feedback.getIntExtra("intent_what", 0));

        // A fresh screen must read back what the first one stored: the switch on, the first time
        // shown as 7:30 with an unpadded hour, the second as 21:05 with a padded minute.
        controller.destroy();
        controller = Robolectric.buildActivity(StudyClockSettingActivity.class).setup();
        clock = controller;
        activity = controller.get();
        assertTrue(((CompoundButton) activity.findViewById(R.id.study_clock_setting_switch)).isChecked());
        assertEquals("7:30", ((TextView) activity.findViewById(R.id.study_clock_setting_first_time)).getText().toString());
        assertEquals("21:05", ((TextView) activity.findViewById(R.id.study_clock_setting_second_time)).getText().toString());

        // A cancelled picker keeps the time it had.
        activity.findViewById(R.id.study_clock_setting_first_layout).performClick();
        ((CustomTmePicker) activity.findViewById(R.id.study_clock_setting_picker)).setTime(8, 0);
        activity.findViewById(R.id.study_clock_setting_picker_cancel).performClick();
        // The manager stores a time as hour and minute joined by an underscore, so 7:30 is kept as
        // "7_30".
        assertEquals("7_30", StudyClockManager.getInstance(activity).getFirstTime());
    }

    /** Sets the reminder of a slot (the first or second time's row) in the picker. */
    private static void pickTime(StudyClockSettingActivity activity, int row, int hour, int minute) {
        // The picker's wheels are set directly, then the confirm button stores the time for the
        // tapped row.
        activity.findViewById(row).performClick();
        ((CustomTmePicker) activity.findViewById(R.id.study_clock_setting_picker)).setTime(hour, minute);
        activity.findViewById(R.id.study_clock_setting_picker_confirm).performClick();
    }

    /** Reminders on at 6:45 and 21:5 go off daily at those times; one tells to study and opens the clock; off, none. */
    @Test
    public void remindersGoOffDailyAndOpenTheClock() throws Exception {
        ActivityController<StudyClockSettingActivity> controller = Robolectric.buildActivity(StudyClockSettingActivity.class).setup();
        clock = controller;
        StudyClockSettingActivity activity = controller.get();
        CompoundButton enableSwitch = (CompoundButton) activity.findViewById(R.id.study_clock_setting_switch);
        enableSwitch.setChecked(true);
        // The third pick replaces the first slot's 7:30 with 6:45, so two alarms are expected, not
        // three.
        pickTime(activity, R.id.study_clock_setting_second_layout, 21, 5);
        pickTime(activity, R.id.study_clock_setting_first_layout, 7, 30);
        pickTime(activity, R.id.study_clock_setting_first_layout, 6, 45);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        List<String> times = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // H:mm leaves the hour unpadded, so the times read "6:45" and "21:05".
            times.add(DateFormat.format("H:mm", alarm.getTriggerAtMs()).toString());
        }
        // String order puts "21:05" ahead of "6:45", which is the order the expected list uses.
        Collections.sort(times);
        assertEquals(Arrays.asList("21:05", "6:45"), times);

        // Either alarm yields the same notification, so firing whichever is listed first is
        // enough.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // Runs the broadcast the alarm sent, which posts the notification.
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("到学习时间啦，打开学习时钟开始学习吧！", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(StudyClockActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        enableSwitch.setChecked(false);
        // Turning the switch off cancels both alarms.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** The first reminder can't be set after the second, nor the second before the first. */
    @Test
    public void pickerHoldsTheFirstReminderBeforeTheSecond() {
        // Stored before the screen is built, so the settings screen reads 7_30 and 21_5 during
        // setup.
        StudyClockManager manager = StudyClockManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setFirstTime("7_30");
        manager.setSecondTime("21_5");
        ActivityController<StudyClockSettingActivity> controller = Robolectric.buildActivity(StudyClockSettingActivity.class).setup();
        clock = controller;
        StudyClockSettingActivity activity = controller.get();
        CustomTmePicker timePicker = (CustomTmePicker) activity.findViewById(R.id.study_clock_setting_picker);
        // The hour wheel is the picker's first child.
        NumberPicker hours = (NumberPicker) timePicker.getChildAt(0);
        NumberPicker minutes = CustomTmePicker.getMinutePicker(timePicker);

        activity.findViewById(R.id.study_clock_setting_first_layout).performClick();
        // For the first slot the hour tops out at the second reminder's hour, 21; minutes are
        // limited to 5 only while that hour is chosen, and go back to 59 at hour 20.
        assertEquals(21, hours.getMaxValue());
        assertEquals(59, minutes.getMaxValue());
        turn(hours, 21);
        assertEquals(5, minutes.getMaxValue());
        turn(hours, 20);
        assertEquals(59, minutes.getMaxValue());

        activity.findViewById(R.id.study_clock_setting_second_layout).performClick();
        // For the second slot the hour starts at the first reminder's hour, 7; minutes start at 30
        // only at hour 7, and at 0 from hour 8.
        assertEquals(7, hours.getMinValue());
        assertEquals(23, hours.getMaxValue());
        turn(hours, 7);
        assertEquals(30, minutes.getMinValue());
        turn(hours, 8);
        assertEquals(0, minutes.getMinValue());
    }

    /** Turns the hour wheel as a user does: the wheel tells its listener the old and new value. */
    private static void turn(NumberPicker picker, int to) {
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener is
        // taken from the shadow and called with the old and new value, as a real turn would.
        int from = picker.getValue();
        picker.setValue(to);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
    }
}
