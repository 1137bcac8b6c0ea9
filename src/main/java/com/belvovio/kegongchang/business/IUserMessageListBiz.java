package com.belvovio.kegongchang.business;

/**
 * 消息列表业务接口
 */
public interface IUserMessageListBiz {

    /**
     * @param messageTypes comma-separated message types (3 公告, 4 答疑, 5 建议)
     * @param isNoReadOnly "true" for unread messages only
     */
    void loadUserMessageList(String messageTypes, String isNoReadOnly, String pageNo, String pageSize,
                             OnHttpResultListener<UserMessageListBiz.UserMessageListResult> onHttpResultListener);
}
