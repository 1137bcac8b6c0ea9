/*
 * Fetches one page of my messages from the main server. The answer is parsed into the nested
 * UserMessageListResult, which adds the message list to BaseEntity's fields.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.BaseEntity;
import com.belvovio.kegongchang.entity.exam.UserMessage;
import com.belvovio.kegongchang.utils.UrlUtils;

import java.util.List;

/**
 * 消息列表业务类（主站接口），按页取我的消息
 */
public class UserMessageListBiz extends BaseBiz implements IUserMessageListBiz {

    @Override
    public void loadUserMessageList(String messageTypes, String isNoReadOnly, String pageNo, String pageSize,
                                    OnHttpResultListener<UserMessageListResult> onHttpResultListener) {
        // The order here must match setHttpUrl's indexes: messageTypes, isNoReadOnly, pageNo,
        // pageSize.
        setHttpUrl(messageTypes, isNoReadOnly, pageNo, pageSize);
        sendPostHttpRequest2YL005(UserMessageListResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getMyMessageList(StrParams[0], StrParams[1], StrParams[2], StrParams[3]);
    }

    /**
     * Answer of the message list: one page of messages (null or empty past the last page).
     */
    public static class UserMessageListResult extends BaseEntity {

        /**
         * Filled by Gson from the answer's messageList member. It stays null when the answer has
         * no such member.
         */
        private List<UserMessage> messageList;

        public List<UserMessage> getMessageList() {
            return messageList;
        }

        public void setMessageList(List<UserMessage> messageList) {
            this.messageList = messageList;
        }
    }
}
