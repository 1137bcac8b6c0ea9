/*
 * Notice holder with two text fields, a mobile content string and a message string, exposed
 * through plain accessors without checks.
 */
package com.belvovio.kegongchang.entity.exam;

public class NoticeInfo {
    private String contentMobile;
    private String noticeMessageStr;

    public String getContentMobile() {
        return contentMobile;
    }

    public void setContentMobile(String contentMobile) {
        this.contentMobile = contentMobile;
    }

    public String getNoticeMessageStr() {
        return noticeMessageStr;
    }

    public void setNoticeMessageStr(String noticeMessageStr) {
        this.noticeMessageStr = noticeMessageStr;
    }
}
