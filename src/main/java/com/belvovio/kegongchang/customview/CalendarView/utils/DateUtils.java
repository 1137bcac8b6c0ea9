package com.belvovio.kegongchang.customview.CalendarView.utils;

import java.util.Calendar;

/**
 * Date arithmetic for the month grid. Months are 0-11, as in java.util.Calendar.
 */
public class DateUtils {

    /**
     * Number of days in the month, e.g. 29 for (2016, 1).
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Column of the month's first day in a week that starts on Sunday: 0 = Sunday ... 6 = Saturday.
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
