/*
 * Wraps a message detail response on top of BaseEntity: one NoticeInfo and the two DialogueInfo
 * lists uqList and usList, each with a getter and setter.
 */
package com.belvovio.kegongchang.entity.exam;

import java.util.List;

public class UserMessageDetailsResult extends BaseEntity {

    //通知消息详情
    private NoticeInfo noticeInfo;

    //消息列表
    private List<DialogueInfo> uqList;

    //问题列表
    private List<DialogueInfo> usList;

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    /**
     * Both lists stay null until a setter runs, so callers must check before iterating.
     */
    public List<DialogueInfo> getUqList() {
        return uqList;
    }

    public void setUqList(List<DialogueInfo> uqList) {
        this.uqList = uqList;
    }

    public List<DialogueInfo> getUsList() {
        return usList;
    }

    public void setUsList(List<DialogueInfo> usList) {
        this.usList = usList;
    }
}
