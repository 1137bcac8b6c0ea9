package com.belvovio.kegongchang.customview.CalendarView.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the calendar shows for one day: the date (month 1-based) and which kinds of schedule
 * entries the day has.
 */
public class CalendarInfo {

    public int year;
    public int month;
    public int day;
    private boolean hasExam;
    private boolean hasNotice;
    private boolean hasCourseTable;
    private boolean hasStudyPlan;

    /**
     * Turns the schedule list of the server into one CalendarInfo per day, keyed "year-month-day"
     * without zero padding (as the month view looks them up), e.g. "2017-3-5". Days given as
     * "2017-03-05" get the same key. Entries without a "y-m-d" day are skipped; a later entry for
     * the same day replaces an earlier one.
     */
    public static HashMap<String, CalendarInfo> getCalendarInfoMap(ArrayList<ScheduleBean> scheduleBeans) {
        HashMap<String, CalendarInfo> calendarInfoMap = new HashMap<String, CalendarInfo>();
        for (ScheduleBean scheduleBean : scheduleBeans) {
            if (scheduleBean == null || scheduleBean.getDay() == null) {
                continue;
            }
            String[] dayStr = scheduleBean.getDay().trim().split("-");
            if (dayStr.length != 3) {
                continue;
            }
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.year = Integer.parseInt(dayStr[0].trim());
            calendarInfo.month = Integer.parseInt(dayStr[1].trim());
            calendarInfo.day = Integer.parseInt(dayStr[2].trim());
            calendarInfo.hasExam = scheduleBean.isHasExam();
            calendarInfo.hasNotice = scheduleBean.isHasNotice();
            calendarInfo.hasCourseTable = scheduleBean.isHasCourseTable();
            calendarInfo.hasStudyPlan = scheduleBean.isHasStudyPlan();
            calendarInfoMap.put(calendarInfo.getdaystr(), calendarInfo);
        }
        return calendarInfoMap;
    }

    public int getMonth() {
        return month;
    }

    /**
     * The day as "year-month-day" without zero padding, the form the schedule requests use.
     */
    public String getdaystr() {
        return year + "-" + month + "-" + day;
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
