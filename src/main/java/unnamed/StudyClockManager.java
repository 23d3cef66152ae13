package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.receiver.StudyClockReminderReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The study clock: times the user's study while it runs (a screen that pauses pauses it, the clock
 * screen resumes it), keeps each stopped run in a local database, and keeps the two reminder times
 * and the reminder switch in preferences, with a daily alarm at each time while the switch is on.
 */
public class StudyClockManager {

    /** Direction of loadRecords: 1 reloads from the newest day, 2 adds the days older than the anchor. */
    public static final int LOAD_REFRESH = 1;
    public static final int LOAD_MORE = 2;

    /**
     * There is one manager for the app. The context argument is not used, because the app context
     * comes from the application.
     */
    private static StudyClockManager instance;
    /**
     * Bound to the main looper, so loadRecords answers on the main thread whatever thread calls
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused;
    /**
     * Wall time, used only for the record's day and its start_time.
     */
    private long startTime;
    /**
     * resumedAt and studiedMillis use elapsedRealtime, so changing the device clock never alters
     * the length studied.
     */
    private long resumedAt;
    private long studiedMillis;

    /** Receives the days loadRecords read, on the main thread. */
    public interface RecordsCallback {
        void onRecordsLoaded(List<StudyClockRecord> records, int direction);
    }

    private StudyClockManager() {
    }

    public static synchronized StudyClockManager getInstance(Context context) {
        if (instance == null) {
            instance = new StudyClockManager();
        }
        return instance;
    }

    private static Context context() {
        return LeshangxueApplication.getAppContext();
    }

    private static SharedPreferences preferences() {
        return context().getSharedPreferences("STUDY_CLOCK", Context.MODE_PRIVATE);
    }

    public boolean isRunning() {
        return LeshangxueApplication.studyClockRunning;
    }

    public void start() {
        // start resets the totals, so calling it while already running drops the current run
        // without storing it.
        LeshangxueApplication.studyClockRunning = true;
        paused = false;
        startTime = System.currentTimeMillis();
        resumedAt = SystemClock.elapsedRealtime();
        studiedMillis = 0;
    }

    public void pause() {
        if (isRunning() && !paused) {
            // The stretch since the last resume is added once, before marking paused; a second
            // pause adds nothing.
            studiedMillis += SystemClock.elapsedRealtime() - resumedAt;
            paused = true;
        }
    }

    public void resume() {
        if (isRunning() && paused) {
            resumedAt = SystemClock.elapsedRealtime();
            paused = false;
        }
    }

    /** Milliseconds studied since start, not counting the time the clock was paused. */
    public long getStudiedMillis() {
        // Once stopped this is 0, even though studiedMillis still holds the last run.
        if (!isRunning()) {
            return 0;
        }
        return paused ? studiedMillis : studiedMillis + SystemClock.elapsedRealtime() - resumedAt;
    }

    /** Stops the clock and keeps the run under the day it started. */
    public void stop() {
        // Read before the flag is cleared, because getStudiedMillis gives 0 once not running. The
        // value is truncated: 1999 ms is stored as 1 second.
        long seconds = getStudiedMillis() / 1000;
        LeshangxueApplication.studyClockRunning = false;
        ContentValues values = new ContentValues();
        // The day comes from startTime, so a run across midnight counts under the day it began.
        // yyyyMMdd text sorts in date order, which the queries rely on.
        values.put("date", DateFormat.format("yyyyMMdd", startTime).toString());
        values.put("start_time", startTime);
        values.put("seconds", seconds);
        RecordDb db = new RecordDb(context());
        db.getWritableDatabase().insert("study_record", null, values);
        db.close();
    }

    /**
     * Reads days of the history, newest first: direction 1 the newest days down to the anchor day
     * and at least count of them, direction 2 the count days before the anchor day. The answer
     * comes to the callback through the main thread's queue.
     */
    public void loadRecords(String anchorDate, int count, final RecordsCallback callback, final int direction) {
        final List<StudyClockRecord> records = new ArrayList<StudyClockRecord>();
        RecordDb db = new RecordDb(context());
        Cursor cursor;
        // More: only days strictly older than the anchor, at most count of them.
        if (direction == LOAD_MORE) {
            cursor = db.getReadableDatabase().rawQuery("SELECT date, COUNT(*), SUM(seconds) FROM study_record"
                    + " WHERE date < ? GROUP BY date ORDER BY date DESC LIMIT ?", new String[]{anchorDate, String.valueOf(count)});
        } else {
            // Refresh reads every day, newest first; the loop below decides where to stop.
            cursor = db.getReadableDatabase().rawQuery("SELECT date, COUNT(*), SUM(seconds) FROM study_record"
                    + " GROUP BY date ORDER BY date DESC", null);
        }
        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            // Refresh keeps every day from the anchor on, and takes older days only until count is
            // reached. With count 10: 15 days at or after the anchor give 15 days, while 3 such
            // days give 10.
            if (direction != LOAD_MORE && records.size() >= count && date.compareTo(anchorDate) < 0) {
                break;
            }
            records.add(new StudyClockRecord(date, cursor.getInt(1), cursor.getLong(2)));
        }
        cursor.close();
        db.close();
        // The callback is posted even when no day was found, so it always runs once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRecordsLoaded(records, direction);
            }
        });
    }

    public boolean isEnabled() {
        return preferences().getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        // commit writes at once, because schedule reads isEnabled back from the preferences.
        preferences().edit().putBoolean("enabled", enabled).commit();
        // Both slots follow the switch: turning it on sets both alarms, turning it off cancels
        // both.
        schedule(0, getFirstTime());
        schedule(1, getSecondTime());
    }

    /** The first reminder time as "hour_minute", or null when none was set. */
    public String getFirstTime() {
        return preferences().getString("first_time", null);
    }

    public void setFirstTime(String time) {
        // Stored before scheduling, as with the switch.
        preferences().edit().putString("first_time", time).commit();
        schedule(0, time);
    }

    public String getSecondTime() {
        return preferences().getString("second_time", null);
    }

    public void setSecondTime(String time) {
        preferences().edit().putString("second_time", time).commit();
        schedule(1, time);
    }

    /**
     * Sets the reminder of a slot (0 first, 1 second) to go off daily at its time, or cancels it
     * when the reminders are off or the slot has no time.
     */
    private void schedule(int slot, String time) {
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // The slot is the request code. The intents are otherwise equal, so this keeps the two
        // reminders from sharing one PendingIntent.
        PendingIntent reminder = PendingIntent.getBroadcast(context(), slot,
                new Intent(context(), StudyClockReminderReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        // The old alarm is cancelled first, so a changed or cleared time leaves nothing behind.
        alarms.cancel(reminder);
        // When parseTime gives null, the slot stays cancelled.
        int[] hourMinute = StudyClockSettingActivity.parseTime(time);
        if (isEnabled() && hourMinute != null) {
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, hourMinute[0]);
            at.set(Calendar.MINUTE, hourMinute[1]);
            at.set(Calendar.SECOND, 0);
            // A time already past today starts tomorrow: 07:30 set at 09:00 first fires at 07:30
            // the next day.
            if (at.before(Calendar.getInstance())) {
                at.add(Calendar.DATE, 1);
            }
            // Wall-clock based and wakes the device, repeating every 24 hours.
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminder);
        }
    }

    /** The study records: one row for each run of the clock. */
    private static class RecordDb extends SQLiteOpenHelper {

        RecordDb(Context context) {
            // Schema version 1; onUpgrade does nothing.
            super(context, "study_clock.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // One row per stopped run, with date as yyyyMMdd text and seconds as whole seconds.
            db.execSQL("CREATE TABLE study_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, start_time INTEGER, seconds INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
