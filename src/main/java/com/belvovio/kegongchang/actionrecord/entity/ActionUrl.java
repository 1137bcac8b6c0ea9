package com.belvovio.kegongchang.actionrecord.entity;

/**
 * One stored action URL waiting to be sent (a row of ActionRecordImpl's table).
 */
public class ActionUrl {
    private int id;
    private String courseId;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
