package com.belvovio.kegongchang.customview.CalendarView.entity;

/**
 * One exam of a day: name, time and type as display text.
 */
public class Exam {

    private String name;
    private String examTime;
    private String examTypeCN;

    public String getName() {
        return name;
    }

    public String getExamTime() {
        return examTime;
    }

    public String getExamTypeCN() {
        return examTypeCN;
    }
}
