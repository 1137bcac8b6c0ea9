/*
 * Loads the question-and-answer detail of one message for its view and records a view event. The
 * loader shows a progress dialog, requests details by message id and, on success, closes the
 * dialog, refreshes the answer list when one came back, and then tells the view the message is
 * read.
 */
package com.belvovio.kegongchang.Presenter;

import android.content.Context;

import com.belvovio.kegongchang.business.IUserMessageDetailsBiz;
import com.belvovio.kegongchang.business.OnHttpResultAdapter;
import com.belvovio.kegongchang.business.UserMessageDetailsBiz;
import com.belvovio.kegongchang.entity.exam.DialogueInfo;
import com.belvovio.kegongchang.entity.exam.UserMessageDetailsResult;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.IMyMessageAnswerDetailView;

import java.util.List;

/**
 * 我的答疑详情的逻辑处理类
 */
public class UserMessageAnswerDetailPresenter extends BasePresenter {

    private IMyMessageAnswerDetailView myMessageAnswerDetailView;
    private IUserMessageDetailsBiz userMessageDetailsBiz;

    public UserMessageAnswerDetailPresenter(IMyMessageAnswerDetailView myMessageAnswerDetailView) {
        this.myMessageAnswerDetailView = myMessageAnswerDetailView;
        this.userMessageDetailsBiz = new UserMessageDetailsBiz(false);
    }

    public void loadUserMessageAnswerDetail(String messageId) {
        myMessageAnswerDetailView.showProgressDialog();
        userMessageDetailsBiz.loadUserMessageDetails(messageId, new OnHttpResultAdapter
                <UserMessageDetailsResult>(myMessageAnswerDetailView) {
            @Override
            public void onHttpRequestBizSuccess(UserMessageDetailsResult result) {
                myMessageAnswerDetailView.closeProgressDialog();
                List<DialogueInfo> answerList = result.getUqList();
                // A null list only skips the refresh; the read notice below is still sent.
                if (answerList != null) { //正常显示列表
                    myMessageAnswerDetailView.refreshAnswerListView(answerList);
                }
                myMessageAnswerDetailView.setOnReadSuccess(); //通知视图已读
            }
        });
    }

    /**
     * 答疑详情初始化
     */
    public void onInitData(Context context) {
        // Logs the "answerMessageDetail" event with TencentMtaUtils for the given context.
        TencentMtaUtils.trackEventWithProduct(context, "answerMessageDetail");
    }
}
