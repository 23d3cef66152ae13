package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * A quality-course order of the user (type 2), or the header of a day's orders (the other types,
 * holding only lesson_day_time).
 */
public class QualityCourse {

    public int order_id;
    public String title;
    public String teacher_name;
    public String lesson_day_time;
    public String lesson_time;
    public String status_text;
    public int type;

    public QualityCourse() {
    }

    /**
     * Builds a day header: only lesson_day_time is set, and type stays 0, so it is never taken for
     * an order (type 2).
     */
    public QualityCourse(String day) {
        this.lesson_day_time = day;
    }
}
