package com.belvovio.kegongchang.entity.exam;

/**
 * A unified (class-wide) exam with its begin and end times in milliseconds.
 */
public class UnifyTest {

    private long id;
    private String title;
    private long examBeginTime;
    private long examEndTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getExamBeginTime() {
        return examBeginTime;
    }

    public long getExamEndTime() {
        return examEndTime;
    }
}
