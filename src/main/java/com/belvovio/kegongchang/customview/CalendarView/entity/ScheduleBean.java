package com.belvovio.kegongchang.customview.CalendarView.entity;

/**
 * One day of the schedule list ("y-m-d") and which kinds of entries it has.
 */
public class ScheduleBean {

    private String day;
    private boolean hasExam;
    private boolean hasNotice;
    private boolean hasCourseTable;
    private boolean hasStudyPlan;

    public String getDay() {
        return day;
    }

    public boolean isHasExam() {
        return hasExam;
    }

    public boolean isHasNotice() {
        return hasNotice;
    }

    public boolean isHasCourseTable() {
        return hasCourseTable;
    }

    public boolean isHasStudyPlan() {
        return hasStudyPlan;
    }
}
