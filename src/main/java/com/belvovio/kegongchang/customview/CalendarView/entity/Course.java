/*
 * Read-only holder for one lesson of a day's course table, giving its time, teaching mode, course,
 * unit and content text. Nothing in the class sets the fields, and each getter returns its field
 * unchanged.
 */
package com.belvovio.kegongchang.customview.CalendarView.entity;

/**
 * One lesson of a day's course table.
 */
public class Course {

    private String courseTimeEn;
    private String teachMode;
    private String courseName;
    private String unitName;
    private String courseContent;

    public String getCourseTimeEn() {
        return courseTimeEn;
    }

    public String getTeachMode() {
        return teachMode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getCourseContent() {
        return courseContent;
    }
}
