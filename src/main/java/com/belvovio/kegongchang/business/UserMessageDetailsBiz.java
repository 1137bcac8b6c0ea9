/*
 * The flag is fixed at construction and chooses both the url builder and the result class, so the
 * id and the parsing always match. Both kinds of detail come from the main server.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserMessageDetailsResult;
import com.belvovio.kegongchang.entity.exam.UserMessageScheduleDetailsResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 消息详情业务类（主站接口）：我的消息里的消息按消息id查看，日程里的公告按公告id查看。
 */
public class UserMessageDetailsBiz extends BaseBiz implements IUserMessageDetailsBiz {

    /**
     * setHttpUrl and loadUserMessageDetails both branch on this flag. Because it never changes,
     * the url and the result class cannot disagree.
     */
    private boolean isMsgFromSchedule;

    /**
     * @param isMsgFromSchedule true for a notice opened from the schedule (id is a notice id)
     */
    public UserMessageDetailsBiz(boolean isMsgFromSchedule) {
        this.isMsgFromSchedule = isMsgFromSchedule;
    }

    @Override
    public void loadUserMessageDetails(String messageId, OnHttpResultListener onHttpResultListener) {
        setHttpUrl(messageId);
        if (isMsgFromSchedule) {
            sendPostHttpRequest2YL005(UserMessageScheduleDetailsResult.class, onHttpResultListener);
        } else {
            sendPostHttpRequest2YL005(UserMessageDetailsResult.class, onHttpResultListener);
        }
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        if (isMsgFromSchedule) {
            url = UrlUtils.getScheduleMyMessageDetails(StrParams[0]);
        } else {
            url = UrlUtils.getMyMessageDetails(StrParams[0]);
        }
    }
}
