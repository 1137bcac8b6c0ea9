/*
 * Shows a suggestion thread as a list of dialogue entries. The message id is read from the launch
 * intent, the presenter loads the thread, and then it calls back with the list and a read
 * confirmation. Like the notice screen, this one sets result code 1 on read and broadcasts an
 * update action when it is destroyed.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.belvovio.kegongchang.Presenter.UserMessageSuggestDetailPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.exam.DialogueInfo;
import com.belvovio.kegongchang.ui.adapter.DialogueListAdapter;
import com.belvovio.kegongchang.view.IMyMessageSuggestDetailView;

import java.util.List;

/**
 * Function : 我的建议详情
 */

public class ActivityMyMessageSuggestDetail extends BaseActivity2 implements IMyMessageSuggestDetailView {

    private ListView lv_dialogue_suggest;

    /**
     * The presenter is built when the field is set up, before onCreate runs, so it holds the
     * activity before any view exists. Its callbacks rely on initView having run first.
     */
    private UserMessageSuggestDetailPresenter userMessageSuggestDetailPresenter = new UserMessageSuggestDetailPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_detail);

        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setBackImg(R.drawable.button_back_normal);
        setTitle("我的建议");
        lv_dialogue_suggest = (ListView)findViewById(R.id.lv_dialogue_suggest);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        String messageId = getIntent().getStringExtra("messageId");
        // An empty or missing extra keeps the messageId already held in intentData.
        if (!TextUtils.isEmpty(messageId)) {
            intentData.messageId = messageId;
        }
        userMessageSuggestDetailPresenter.loadUserMessageSuggestDetail(intentData.messageId);
        userMessageSuggestDetailPresenter.onInitData(this);
    }

    @Override
    public void refreshSuggestListView(List<DialogueInfo> suggestList) {
        // Each refresh attaches a fresh adapter, so the new list fully replaces the old one and
        // scroll position is lost.
        lv_dialogue_suggest.setAdapter(new DialogueListAdapter(this, suggestList));
    }

    @Override
    public void setOnReadSuccess() {
        setResult(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, even if no read confirmation ever arrived.
        Intent receiverIntent = new Intent();
        receiverIntent.setAction("action.updatemsgui");
        this.sendBroadcast(receiverIntent);
    }

}
