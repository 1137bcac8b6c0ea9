/*
 * Shows one notice in full. The message id comes from the launch intent, and the presenter loads
 * that notice and calls back with its title, its HTML body and a read confirmation. Taps on links
 * inside the body are handled here: image links open in an enlarged dialog, and other links go to
 * an outside app. Closing the screen always sends an update broadcast, whether or not the notice
 * was reported as read.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvovio.kegongchang.Presenter.UserMessageNoticeDetailPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.widget.ExamQuestionBigImageDialog;
import com.belvovio.kegongchang.view.IMyMessageNoticeDetailView;

import org.apache.commons.lang3.StringUtils;

/**
 * Function : 我的公告详情
 */

public class ActivityMyMessageNoticeDetail extends BaseActivity2 implements IMyMessageNoticeDetailView {

    private TextView tv_message_title;
    private WebView wv_message_text;
    UserMessageNoticeDetailPresenter userMessageNoticeDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage_notice);

        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setBackImg(R.drawable.button_back_normal);
        setTitle("我的公告");
        tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        wv_message_text = (WebView) findViewById(R.id.wv_message_text);
        wv_message_text.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Images open in an enlarged dialog, other links in an external viewer
                if (StringUtils.contains(url, ".gif") || StringUtils.contains(url, ".jpg") || StringUtils.contains(url, ".jpeg")) {
                    ExamQuestionBigImageDialog examQuestionBigImageDialog = new ExamQuestionBigImageDialog(ActivityMyMessageNoticeDetail.this);
                    examQuestionBigImageDialog.setPicUrl(url);
                    examQuestionBigImageDialog.setHasAnimation(true);
                    examQuestionBigImageDialog.builder();
                    examQuestionBigImageDialog.show();
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; stay on the notice content.
                    }
                }
                // Returning true in both branches means the WebView itself never navigates, so the
                // notice body stays on screen after any tap.
                return true;
            }
        });
        wv_message_text.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        String messageId = getIntent().getStringExtra("messageId");
        // A missing or empty extra leaves the existing intentData.messageId unchanged instead of
        // overwriting it.
        if (!TextUtils.isEmpty(messageId)) {
            intentData.messageId = messageId;
        }
        // The schedule flag goes both into the constructor and into the load call. The load
        // request is made before onInitData hands over this activity.
        userMessageNoticeDetailPresenter = new UserMessageNoticeDetailPresenter(this, intentData.isMsgFromSchedule);
        userMessageNoticeDetailPresenter.loadUserMessageNoticeDetail(intentData.messageId, intentData.isMsgFromSchedule);
        userMessageNoticeDetailPresenter.onInitData(this);
    }

    @Override
    public void setMessageTitle(Spanned messageTitleColorSpanned) {
        tv_message_title.setText(messageTitleColorSpanned);
    }

    @Override
    public void setMessageContent(String contentMobile) {
        // The base URL is null, so relative links in the HTML have no site to resolve against. The
        // body is read as UTF-8 HTML.
        wv_message_text.loadDataWithBaseURL(null, contentMobile, "text/html", "UTF-8", null);
    }

    @Override
    public void setOnReadSuccess() {
        // The caller receives result code 1 only after the presenter reports the notice as read.
        // Otherwise the default result stays in place.
        setResult(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including when the load failed.
        Intent receiverIntent = new Intent();
        receiverIntent.setAction("action.updatemsgui");
        this.sendBroadcast(receiverIntent);
    }
}
