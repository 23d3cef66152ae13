package com.obtezo.zuoyeshenqi.afanti.pojo;

import java.util.List;

/**
 * A page of the user's bought tutoring packages, and the line shown under the list (whether more
 * pages follow).
 */
public class WhiteboardPackageRecords {
    public String label;
    public List<Record> records;

    /** One bought package: its name, price in fen, minutes bought and left, time bought (seconds). */
    public static class Record {
        public int id;
        public String title;
        /**
         * Fen.
         */
        public int price;
        public int minutes;
        public int remain_minutes;
        /**
         * Seconds; times 1000 gives a Date's milliseconds, as Indent.formatTime does.
         */
        public long buy_time;
    }
}
