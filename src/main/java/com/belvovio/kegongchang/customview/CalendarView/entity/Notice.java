package com.belvovio.kegongchang.customview.CalendarView.entity;

/**
 * One notice of a day; id opens its detail.
 */
public class Notice {

    private long id;
    private String title;
    private String sendFrom;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSendFrom() {
        return sendFrom;
    }
}
