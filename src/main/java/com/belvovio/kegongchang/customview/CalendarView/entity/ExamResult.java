package com.belvovio.kegongchang.customview.CalendarView.entity;

import java.util.ArrayList;

/**
 * Exams of one day; code "1" means success.
 */
public class ExamResult {

    private String code;
    private ArrayList<Exam> erbList;

    public String getCode() {
        return code;
    }

    public ArrayList<Exam> getErbList() {
        return erbList;
    }
}
