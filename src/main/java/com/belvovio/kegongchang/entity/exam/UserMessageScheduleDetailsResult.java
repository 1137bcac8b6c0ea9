/*
 * Adds a single NoticeScheduleInfo, stored under the name noticeInfo, to the BaseEntity response
 * fields.
 */
package com.belvovio.kegongchang.entity.exam;

/**
 * 这是用户通知排课消息内容的返回值实体类   进行服务器返回的数据的封装
 */
public class UserMessageScheduleDetailsResult extends BaseEntity {

    //通知详情的对象
    private NoticeScheduleInfo noticeInfo;

    public NoticeScheduleInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeScheduleInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
