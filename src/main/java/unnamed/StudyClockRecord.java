package unnamed;

/**
 * One day of the study clock's history: the day (yyyyMMdd), how often the clock ran that day and
 * the seconds studied in all.
 */
public class StudyClockRecord {

    private final String date;
    private final int times;
    private final long seconds;

    public StudyClockRecord(String date, int times, long seconds) {
        this.date = date;
        this.times = times;
        this.seconds = seconds;
    }

    public String getDate() {
        return date;
    }

    public int getTimes() {
        return times;
    }

    public long getSeconds() {
        return seconds;
    }

    /** The day as shown, e.g. 20240105 as "2024-01-05". */
    public String getDateText() {
        // Expects the 8-digit yyyyMMdd form; a date shorter than 6 characters throws.
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
    }

    /** The time studied as shown, e.g. 1530 seconds as "25分30秒". */
    public String getDurationText() {
        return formatDuration(seconds);
    }

    public static String formatDuration(long seconds) {
        if (seconds >= 3600) {
            // From one hour up, leftover seconds are dropped: 3725 seconds gives "1小时2分".
            return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分";
        }
        // Under an hour the minutes may be 0: 59 seconds gives "0分59秒".
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }
}
