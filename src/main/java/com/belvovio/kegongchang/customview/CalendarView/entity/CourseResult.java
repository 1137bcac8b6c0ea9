package com.belvovio.kegongchang.customview.CalendarView.entity;

import java.util.ArrayList;

/**
 * Course table of one day; code "1" means success.
 */
public class CourseResult {

    private String code;
    private ArrayList<Course> cstList;

    public String getCode() {
        return code;
    }

    public ArrayList<Course> getCstList() {
        return cstList;
    }
}
