package com.belvovio.kegongchang.customview.CalendarView.entity;

import java.util.ArrayList;

/**
 * Study plan of one day; code "1" means success.
 */
public class StudyPlanResult {

    private String code;
    private ArrayList<StudyPlan> coursewareList;

    public String getCode() {
        return code;
    }

    public ArrayList<StudyPlan> getCoursewareList() {
        return coursewareList;
    }
}
