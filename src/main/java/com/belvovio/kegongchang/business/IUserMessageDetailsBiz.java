package com.belvovio.kegongchang.business;

/**
 * 消息详情业务接口
 */
public interface IUserMessageDetailsBiz {

    /**
     * The listener receives a UserMessageDetailsResult, or a UserMessageScheduleDetailsResult
     * when the biz was made for a notice opened from the schedule.
     */
    void loadUserMessageDetails(String messageId, OnHttpResultListener onHttpResultListener);
}
