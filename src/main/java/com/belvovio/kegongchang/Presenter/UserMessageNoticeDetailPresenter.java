package com.belvovio.kegongchang.Presenter;

import android.content.Context;

import com.belvovio.kegongchang.business.IUserMessageDetailsBiz;
import com.belvovio.kegongchang.business.OnHttpResultAdapter;
import com.belvovio.kegongchang.business.UserMessageDetailsBiz;
import com.belvovio.kegongchang.entity.exam.NoticeInfo;
import com.belvovio.kegongchang.entity.exam.NoticeScheduleInfo;
import com.belvovio.kegongchang.entity.exam.UserMessageDetailsResult;
import com.belvovio.kegongchang.entity.exam.UserMessageScheduleDetailsResult;
import com.belvovio.kegongchang.utils.ViewUtils;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.IMyMessageNoticeDetailView;

/**
 * 我的公告详情的逻辑处理类：消息里的公告按消息id加载，日程里的公告按公告id加载
 */
public class UserMessageNoticeDetailPresenter extends BasePresenter {

    private IMyMessageNoticeDetailView myMessageNoticeDetailView;
    private IUserMessageDetailsBiz userMessageDetailsBiz;

    public UserMessageNoticeDetailPresenter(IMyMessageNoticeDetailView myMessageNoticeDetailView,
                                            boolean isMsgFromSchedule) {
        this.myMessageNoticeDetailView = myMessageNoticeDetailView;
        this.userMessageDetailsBiz = new UserMessageDetailsBiz(isMsgFromSchedule);
    }

    public void loadUserMessageNoticeDetail(String messageId, boolean isMsgFromSchedule) {
        myMessageNoticeDetailView.showProgressDialog();
        if (isMsgFromSchedule) {
            userMessageDetailsBiz.loadUserMessageDetails(messageId, new OnHttpResultAdapter
                    <UserMessageScheduleDetailsResult>(myMessageNoticeDetailView) {
                @Override
                public void onHttpRequestBizSuccess(UserMessageScheduleDetailsResult result) {
                    myMessageNoticeDetailView.closeProgressDialog();
                    NoticeScheduleInfo noticeInfo = result.getNoticeInfo();
                    if (noticeInfo != null) {
                        showNotice(noticeInfo.getTitle(), noticeInfo.getContentMobile());
                    }
                    myMessageNoticeDetailView.setOnReadSuccess(); //通知视图已读
                }
            });
        } else {
            userMessageDetailsBiz.loadUserMessageDetails(messageId, new OnHttpResultAdapter
                    <UserMessageDetailsResult>(myMessageNoticeDetailView) {
                @Override
                public void onHttpRequestBizSuccess(UserMessageDetailsResult result) {
                    myMessageNoticeDetailView.closeProgressDialog();
                    NoticeInfo noticeInfo = result.getNoticeInfo();
                    if (noticeInfo != null) {
                        showNotice(noticeInfo.getNoticeMessageStr(), noticeInfo.getContentMobile());
                    }
                    myMessageNoticeDetailView.setOnReadSuccess(); //通知视图已读
                }
            });
        }
    }

    private void showNotice(String title, String contentMobile) {
        myMessageNoticeDetailView.setMessageTitle(ViewUtils.getMessageTitleColorSpanned(title == null ? "" : title));
        myMessageNoticeDetailView.setMessageContent(contentMobile);
    }

    /**
     * 公告详情初始化
     */
    public void onInitData(Context context) {
        TencentMtaUtils.trackEventWithProduct(context, "noticeMessageDetail");
    }
}
