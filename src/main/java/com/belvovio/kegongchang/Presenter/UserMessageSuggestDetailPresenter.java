package com.belvovio.kegongchang.Presenter;

import android.content.Context;

import com.belvovio.kegongchang.business.IUserMessageDetailsBiz;
import com.belvovio.kegongchang.business.OnHttpResultAdapter;
import com.belvovio.kegongchang.business.UserMessageDetailsBiz;
import com.belvovio.kegongchang.entity.exam.DialogueInfo;
import com.belvovio.kegongchang.entity.exam.UserMessageDetailsResult;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.IMyMessageSuggestDetailView;

import java.util.List;

/**
 * 我的建议详情的逻辑处理类
 */
public class UserMessageSuggestDetailPresenter extends BasePresenter {

    private IMyMessageSuggestDetailView myMessageSuggestDetailView;
    private IUserMessageDetailsBiz userMessageDetailsBiz;

    public UserMessageSuggestDetailPresenter(IMyMessageSuggestDetailView myMessageSuggestDetailView) {
        this.myMessageSuggestDetailView = myMessageSuggestDetailView;
        this.userMessageDetailsBiz = new UserMessageDetailsBiz(false);
    }

    public void loadUserMessageSuggestDetail(String messageId) {
        myMessageSuggestDetailView.showProgressDialog();
        userMessageDetailsBiz.loadUserMessageDetails(messageId, new OnHttpResultAdapter
                <UserMessageDetailsResult>(myMessageSuggestDetailView) {
            @Override
            public void onHttpRequestBizSuccess(UserMessageDetailsResult result) {
                myMessageSuggestDetailView.closeProgressDialog();
                List<DialogueInfo> suggestList = result.getUsList();
                if (suggestList != null) { //正常显示列表
                    myMessageSuggestDetailView.refreshSuggestListView(suggestList);
                }
                myMessageSuggestDetailView.setOnReadSuccess(); //通知视图已读
            }
        });
    }

    /**
     * 建议详情初始化
     */
    public void onInitData(Context context) {
        TencentMtaUtils.trackEventWithProduct(context, "suggestMessageDetail");
    }
}
