package com.belvovio.kegongchang.entity.exam;

/**
 * A notice opened from the schedule: its title and its HTML content.
 */
public class NoticeScheduleInfo {

    private String title;
    private String contentMobile;

    public String getTitle() {
        return title;
    }

    public String getContentMobile() {
        return contentMobile;
    }
}
