package com.belvovio.kegongchang.customview.CalendarView.entity;

import java.util.ArrayList;

/**
 * Notices of one day; code "1" means success.
 */
public class NoticeResult {

    private String code;
    private ArrayList<Notice> niList;

    public String getCode() {
        return code;
    }

    public ArrayList<Notice> getNiList() {
        return niList;
    }
}
