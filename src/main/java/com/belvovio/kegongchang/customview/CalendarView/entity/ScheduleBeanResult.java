package com.belvovio.kegongchang.customview.CalendarView.entity;

import java.util.ArrayList;

/**
 * Schedule days of a date range (or the warning list); code "1" means success.
 */
public class ScheduleBeanResult {

    private String code;
    private ArrayList<ScheduleBean> scheduleBeanList;

    public String getCode() {
        return code;
    }

    public ArrayList<ScheduleBean> getScheduleBeanList() {
        return scheduleBeanList;
    }
}
