/*
 * Shows the reply thread for one student message. initData takes the message id from the
 * "messageId" extra when one is present, otherwise it keeps the id already held in intentData. It
 * then asks UserMessageAnswerDetailPresenter to load the dialogue, which returns through
 * refreshAnswerListView. setOnReadSuccess sets result code 1 for a caller that started this screen
 * for a result. onDestroy broadcasts "action.updatemsgui" so receivers can redraw message state.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.belvovio.kegongchang.Presenter.UserMessageAnswerDetailPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.exam.DialogueInfo;
import com.belvovio.kegongchang.ui.adapter.DialogueListAdapter;
import com.belvovio.kegongchang.view.IMyMessageAnswerDetailView;

import java.util.List;

/**
 * 学员留言回复消息，查看回复详情
 *
 */
public class ActivityMyMessageAnswerDetail extends BaseActivity2 implements IMyMessageAnswerDetailView {

    private ListView lv_dialogue_anwser;    //对话消息列表

    /**
     * 用于获取对话消息
     */
    private UserMessageAnswerDetailPresenter userMessageAnswerDetailPresenter = new UserMessageAnswerDetailPresenter(
            this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        initView();
        initEvent();
        initData();
    }

    protected void initView() {
        super.initView();
        setBackImg(R.drawable.button_back_normal);
        setTitle("我的答疑");
        lv_dialogue_anwser = (ListView) findViewById(R.id.lv_dialogue_answer);

    }

    protected void initEvent() {
        super.initEvent();

    }

    protected void initData() {
        // 获取Intent中数据,获取messageId
        super.initData();

        String messageId = getIntent().getStringExtra("messageId");
        // An empty or missing extra leaves intentData.messageId as it was.
        if (!TextUtils.isEmpty(messageId)) {
            intentData.messageId = messageId;
        }

        //获取服务端数据
        userMessageAnswerDetailPresenter.loadUserMessageAnswerDetail(intentData.messageId);

        //对话类初始化
        userMessageAnswerDetailPresenter.onInitData(this);
    }

    /*****************************************************************************
     * MVP实现
     *****************************************************************************/
    @Override
    public void refreshAnswerListView(List<DialogueInfo> answerList) {
        // Each refresh replaces the adapter with a new one built from the given list.
        lv_dialogue_anwser.setAdapter(new DialogueListAdapter(this, answerList));
    }

    @Override
    public void setOnReadSuccess() {
        // ActivityMyMessageList's onActivityResult does not read this code.
        setResult(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        // Sent on every destroy, whether or not the read call succeeded.
        intent.setAction("action.updatemsgui");
        sendBroadcast(intent);
    }
}
