package com.obtezo.zuoyeshenqi.afanti.pojo;

import java.util.List;

/**
 * A page of quality-course orders, the token of the page after it, and the seconds until the
 * next order starts or ends (0: none to come).
 */
public class QualityCourseListResult {

    public List<QualityCourse> lesson_order_list;
    public String page_token;
    /**
     * Seconds; 0 means no order is left to start or end.
     */
    public int left_time;
}
