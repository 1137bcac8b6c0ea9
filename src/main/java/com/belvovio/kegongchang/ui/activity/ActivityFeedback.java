/*
 * Collects free-text feedback and posts it to a server, with a line of device and app-version
 * details placed before the text. onCreate binds the views and listeners and records an analytics
 * event for entering the screen. The submit button checks the trimmed input. Empty text gets a
 * toast; otherwise a background thread builds the URL and form parameters and sends a POST through
 * the shared MyApplication.http client. On success the callback closes the progress dialog, shows
 * a confirmation, clears the input and records a submit event. feedContentStr carries the text
 * from the click handler to the request thread.
 */
package com.belvovio.kegongchang.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.TopBar;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Properties;

/**
 * Description : 添加反馈意见
 */

public class ActivityFeedback extends BaseActivity2 {

    private static String TAG = ActivityFeedback.class.getSimpleName();
    private TopBar titleBar;
    private EditText edt_feedcontent;
    private Button btn_feed;
    /**
     * Written by the submit handler before feedContent starts its thread. The thread reads it for
     * both the URL and the description parameter.
     */
    private String feedContentStr;
    /**
     * Tapping this container moves focus to the feedback input. Tapping ln_all_feed hides the
     * keyboard.
     */
    LinearLayout ln_feed_lineat;
    LinearLayout ln_all_feed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initEvent();
        // Recorded once per creation of the activity, separate from the submit event recorded on
        // success.
        Properties prop = new Properties();
        prop.setProperty("intoSuggestion", "意见反馈 进入");
        StatService.trackCustomKVEvent(this, "intoSuggestion", prop);

    }

    @Override
    public void initView() {

        titleBar = (TopBar) findViewById(R.id.topbar);
        edt_feedcontent = (EditText) findViewById(R.id.edt_feedcontent);
        btn_feed = (Button) findViewById(R.id.btn_feed);
        ln_feed_lineat = (LinearLayout) findViewById(R.id.ln_feed_lineat);
        ln_all_feed = (LinearLayout)findViewById(R.id.ln_all_feed);


    }

    @Override
    public void initEvent() {
        ln_feed_lineat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both focusable flags are set before requestFocus. In touch mode, requestFocus
                // has no effect unless the view is focusable in touch mode.
                edt_feedcontent.setFocusable(true);
                edt_feedcontent.setFocusableInTouchMode(true);
                edt_feedcontent.requestFocus();

            }
        });
        ln_all_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideKeyboard(v);
            }
        });
        titleBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }

            @Override
            public void rightImageButtonClick() {

            }


        });

        btn_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the empty check, so surrounding spaces are not
                // counted as content.
                feedContentStr = StringUtils.removeNull(edt_feedcontent.getText().toString().trim());
                if (feedContentStr.equals("")){
                    ToastUtils.showToast("请输入问题和意见");
                }else {
                    // The request starts on its own thread before the dialog is shown. The dialog
                    // stays up until the success callback closes it.
                    feedContent();
                    showProgressDialog();
                }
            }
        });

    }
    public void feedContent() {

        //启动子线程
        new Thread(){

            public void run(){
                startFeedContent(UrlUtils.getFeedContentUrl(feedContentStr));
                // Builds the URL a second time only for the log line.
                JLog.e("resultUrl", " 意见反馈 url=" + UrlUtils.getFeedContentUrl(feedContentStr));

            };

        }.start();

    }

    /**
     * Runs on the worker thread started by feedContent. The device line is sent as part of the
     * description, not as a separate field.
     */
    public void startFeedContent(String url) {
        // For example, brand "X", model "Y", release "10", incremental "abc" and versionName "2.1"
        // give "X Y Android10 abc app版本号2.1" followed by a newline.
        String sys = Build.BRAND+" "+Build.MODEL+" Android"+Build.VERSION.RELEASE +" "+ Build.VERSION.INCREMENTAL+" app版本号"+getPackageInfo(this).versionName+"\n";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constant.CLIENTTYPE, Constant.CLIENTNAME);
        params.put(Constant.DESCRIPTION, sys+feedContentStr);
        JLog.e(TAG, "意见反馈的内容:"+sys+feedContentStr);
        RequestParams requestParams = UrlUtils.getRequestParamsByInputParams(params);

        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, requestParams, new HttpRequestCallBack<String>(ActivityFeedback.this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Every step, including closing the progress dialog, runs only when responseInfo
                // is non-null.
                if (responseInfo != null) {
                    closeProgressDialog();
                    JLog.e("HttpRequestCallBack", " json 意见反馈onSuccess" + responseInfo.result);
                    dialogShow(" 意见提交成功");
                    edt_feedcontent.setText("");
                    Properties prop = new Properties();
                    prop.setProperty("commitSuggestion", "意见反馈 提交");
                    StatService.trackCustomKVEvent(ActivityFeedback.this, "commitSuggestion", prop);

                }

            }

        });
    }

    @Override
    public void closeProgressDialog() {

        ProgressDialogUtils.closeProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        // Shown with an empty message, unlike the login screen, which passes a text.
        ProgressDialogUtils.showProgressDialog(this, "");

    }

    /**
     * Static, so it works from any view. It hides the keyboard only while the input method manager
     * reports itself active, using the view's application window token.
     */
    public  static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 显示
     *
     * @param msg
     */
    private void dialogShow(String msg) {
        // The dialog cannot be cancelled. The button's listener adds no action of its own.
        new AlertIosDialog(this).builder().setCancelable(false)
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Returns this app's PackageInfo. If the lookup throws, it prints the stack trace and returns
     * null.
     */
    public PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }
}
