package unnamed;

import java.util.Calendar;

/**
 * The day of the once-a-day red-packet query: a day number yyyyMMdd in the device's time zone.
 */
public class RedPacketDate {

    public static int currentDay() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1: month index 2, day 5 adds 305 to year ×
        // 10000.
        return now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
    }

    /** Whether today's query is still to be made, given the day of the last one (0: never). */
    public static boolean shouldRequest(int lastDay) {
        // A stored 0 never equals a real day, so the first query always goes.
        return lastDay != currentDay();
    }
}
