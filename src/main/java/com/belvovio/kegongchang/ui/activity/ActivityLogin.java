/*
 * Login screen that also fetches a remote XML config deciding whether the product is halted.
 * onCreate inflates the layout, binds the views, wires the listeners, registers a receiver for
 * "action.finishlogin", then calls initData. initData prefills the saved passport and starts the
 * version check. startVersion GETs Constant.VERSION_UP_URL with caching off and parses the body
 * with xmlPullParse into a VersionBean. It copies the stop flags and notices into fields and
 * SharedPreferences; a product stop of "1" shows a dialog whose confirm ends the process. A login
 * click checks those fields first, then the network, then that both inputs are non-empty, before
 * handing off to LoginUtils. onDestroy unregisters the receiver.
 */
package com.belvovio.kegongchang.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.LoginResult;
import com.belvovio.kegongchang.entity.VersionBean;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.VersionUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.login.LoginUtils;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ActivityLogin extends BaseActivity2{
    private static final int ON_ERROR = 1;
    Button mBtClear;
    EditText mEtName;
    EditText mEtPwd;
    Button mBtLogin;
    Button mBtShowPassword;
    private static final String TAG = ActivityLogin.class.getSimpleName();
    /**
     * True while the password is masked. showOrHidePwd flips it on each press of the show-password
     * button.
     */
    boolean isHide = true;
    LoginResult loginResult;
    String passPort;
    String passWord;
    /**
     * These four fields stay null until a version response is parsed. A login click before that
     * skips the stop check and proceeds normally.
     */
    private String qingniao_stopforproduct;
    private String qingniao_noticeforproduct;
    private String qingniao_noticeforquestion;
    private String qingniao_stopforquestion;
    private FinishSelfBroadcastReceiver broadcastReceiver;
    private Boolean isOpenProductDialog = null;
    LinearLayout ln_login_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 2 is the value of WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN, so the keyboard is
        // not shown when the screen opens.
        getWindow().setSoftInputMode(2);
        initView();
        initEvent();
        // Must run after initView, because it writes into mEtName.
        initData();
    }

    @Override
    protected void initView() {
        mBtClear = (Button) findViewById(R.id.btn_clear);
        mEtName = (EditText) findViewById(R.id.et_passport);
        mEtPwd = (EditText) findViewById(R.id.et_password);
        mBtLogin = (Button) findViewById(R.id.btn_login);
        mBtShowPassword = (Button) findViewById(R.id.btn_showpassword);
        ln_login_all = (LinearLayout)findViewById(R.id.ln_login_all);
    }

    @Override
    public void initData() {

        // Both values default to "". Only the passport is put back into the field; the saved
        // password is read but not filled in.
        passPort = SharedPrefsUtils.getValue(this, Constant.USER_NAME_SAVE, "");
        passWord = SharedPrefsUtils.getValue(this, Constant.USER_PASSWORD_SAVE, "");
        if (passPort.equals("") || passWord.equals("")) {
            JLog.e(TAG, " json  首次登陆passWord==>");

        } else {
            JLog.e(TAG, " json  二次登陆passPort==>" + passPort);
            mEtName.setText(passPort);
        }
        // The version check runs on every creation, whether or not credentials were saved.
        versionUpdate();
    }

    @Override
    protected void initEvent() {
        ln_login_all.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                HideKeyboard(v);
            }
        });
        mBtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mEtName.setText("");
            }
        });

        mBtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUtils.isDialogAppShow(ActivityLogin.this);
                loginBtnClick();
            }

        });

        mBtShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePwd();
            }
        });
       // 注册广播，通知j接收活动退出

        IntentFilter filter = new IntentFilter();
        // Any sender of this action finishes this activity through FinishSelfBroadcastReceiver.
        filter.addAction("action.finishlogin");
        broadcastReceiver = new ActivityLogin.FinishSelfBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);


    }

    private void loginBtnClick() {
        // The stop check needs both a non-null notice and a flag equal to "1". For example, flag
        // "1" with notice null falls through to the normal login path.
        if (qingniao_noticeforproduct != null && "1".equals(qingniao_stopforproduct)) {

            dialogAppShow(qingniao_noticeforproduct);

        }else {
        // Network is checked before the fields, so an offline user sees the connection toast even
        // with empty inputs.
        if (isNetworkConnected()) {
            passPort = mEtName.getText().toString();
            passWord = mEtPwd.getText().toString();
            // The emptiness test uses trimmed values, but the untrimmed passport and password are
            // passed to login. A whitespace-only field counts as empty.
            if (!passPort.trim().equals("") && !passWord.trim().equals("")) {
                showProgressDialog();
                login(passPort, passWord);
            } else if (passPort.trim().equals("")) {
                ToastUtils.showToast("亲，通行证/手机号不能为空呦~");
            } else {
                ToastUtils.showToast("亲，密码不能为空呦~");
            }
        } else {
            ToastUtils.showToast(getString(R.string.netconnectfail));
        }
        }

    }

    private boolean isNetworkConnected() {

        NetworkStateManager mgr = NetworkStateManager.instance();
        // init is called with this activity's context before every connectivity check.
        mgr.init(this);
        return mgr.isNetworkConnected();

    }

    private void login(String username, String pwd) {

        LoginUtils.login(this, username, pwd);
    }


    public void resetEditText() {

        mEtPwd.setText("");

    }
    public void resetEditTextName() {

        mEtName.setText("");

    }

    //输入法隐藏 获取输入法管理器

    public  static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
    private void showOrHidePwd() {
        if (isHide) {
            isHide = false;
            //setInputType  EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            mEtPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mBtShowPassword.setBackgroundResource(R.drawable.button_show_password);
        } else {
            isHide = true;
            mEtPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            mBtShowPassword.setBackgroundResource(R.drawable.button_hide_password);
        }
        // Reapplied after each input-type change so the field still accepts only the characters
        // listed in R.string.password_format.
        mEtPwd.setKeyListener(DigitsKeyListener.getInstance(getResources().getString(R.string.password_format)));
    }

    @Override
    public void showProgressDialog() {
        ProgressDialogUtils.showProgressDialog(this , getResources().getString(R.string.logining));
    }
    @Override
    public void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initEvent.
        unregisterReceiver(broadcastReceiver);

    }

    /**
     * 版本号检查
     */
    public void versionUpdate() {


        {
            String url = Constant.VERSION_UP_URL;

            // Called from initData on the UI thread. The send returns at once, and the result
            // arrives in the callback.
            startVersion(url);
            JLog.e("resultUrl", " 获取版本号 json url=" + url);
        };

    }

    public void startVersion(String url) {
        if(url != null) {

            //不缓存
            MyApplication.http.configCurrentHttpCacheExpiry(0);

            MyApplication.http.send(HttpRequest.HttpMethod.GET, url, new HttpRequestCallBack<String>(ActivityLogin.this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if(responseInfo != null) {

                        // xmlPullParse returns null for a blank body or when no product tag was
                        // seen. In that case the fields and stored preferences are left unchanged.
                        VersionBean versionBean = xmlPullParse(responseInfo.result);
                        if (versionBean != null){

                            JLog.e("HttpRequestCallBack", "xmldown"+responseInfo.result);

                            qingniao_stopforproduct = versionBean.getQingniao_stopforproduct();
                            qingniao_stopforquestion = versionBean.getQingniao_stopforquestion();
                            qingniao_noticeforproduct = versionBean.getQingniao_noticeforproduct();
                            qingniao_noticeforquestion = versionBean.getQingniao_noticeforquestion();
                            // A missing stop tag leaves its field null. The equals call then
                            // throws, and the catch skips the remaining preference writes.
                            try {
                                if (qingniao_stopforproduct.equals("1")) {

                                    // The notice dialog opens, and then both input fields are
                                    // cleared.
                                    dialogAppShow(qingniao_noticeforproduct);
                                    resetEditTextName();
                                    resetEditText();
                                }
                                // The product- and question-stop flags are persisted for other
                                // screens. A notice is stored only when stopped; "0" leaves any
                                // earlier notice in place.
                                if (qingniao_stopforproduct.equals("1")) {
                                    SharedPrefsUtils.putValue(ActivityLogin.this, Constant.IS_PRODUCT_STOP, "1");
                                    SharedPrefsUtils.putValue(ActivityLogin.this, Constant.IS_PRODUCT_NOTICE, qingniao_noticeforproduct);
                                }else {

                                    SharedPrefsUtils.putValue(ActivityLogin.this, Constant.IS_PRODUCT_STOP, "0");

                                }
                                // Same scheme as the product flags, using the question keys.
                                if (qingniao_stopforquestion.equals("1")) {
                                    SharedPrefsUtils.putValue(ActivityLogin.this, Constant.IS_QUESTION_STOP, "1");
                                    SharedPrefsUtils.putValue(ActivityLogin.this, Constant.IS_QUESTION_NOTICE, qingniao_noticeforquestion);
                                }else {

                                    SharedPrefsUtils.putValue(ActivityLogin.this, Constant.IS_QUESTION_STOP, "0");

                                }

                            }catch (Exception e){

                                e.printStackTrace();
                            }

                        }

                    }

                }

                // Failures are ignored. The stop fields stay at their earlier values (null on
                // first run), so login is not blocked.
                @Override
                public void onFailure(HttpException error, String msg) {

                }

            });

        }

    }

    /**
     * Returns null for null or blank input. Otherwise it walks pull-parser events: each product
     * start tag creates a fresh VersionBean, and the known child tags fill it from nextText. If
     * product occurs more than once, the last one wins. For example,
     * "<product><qingniao_stopforproduct>1</qingniao_stopforproduct></product>" yields a bean with
     * stopforproduct "1" and every other field null. On a parse or IO exception it prints the
     * trace and returns whatever bean was built so far.
     */
    public VersionBean xmlPullParse(String xml) {
        VersionBean versionBean = null;
        ByteArrayInputStream tInputStringStream = null;
        if (xml == null || xml.trim().equals("")) {
            return versionBean;
        }
        tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        try {
            //这个是pull解析，有android系统api封装好了
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlParser = xmlPullParserFactory.newPullParser();

            //parser 初始化
            xmlParser.setInput(tInputStringStream, "UTF-8"); //输入源 和 编码方式

            // 开始解析
            int event = xmlParser.getEventType();//开始事件 document 开始
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlParser.getName().equals("product")) {
                            versionBean = new VersionBean();
                        }
                        if (xmlParser.getName().equals("qingniao_version")) {

                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the following next() moves past the element.
                            versionBean.setQingniao_version(xmlParser.nextText());
                        }
                        if (xmlParser.getName().equals("qingniao_supportversion")) {
                            versionBean.setQingniao_supportversion(xmlParser.nextText());
                        }
                        if (xmlParser.getName().equals("tips")) {
                            versionBean.setTips(xmlParser.nextText());
                        }
                        if (xmlParser.getName().equals("qingniao_tips")) {
                            versionBean.setQingniao_tips(xmlParser.nextText());
                        }
                        if (xmlParser.getName().equals("qingniao_supportversionstra")) {
                            versionBean.setQingniao_supportversionstra(xmlParser.nextText());
                        }
                        if (xmlParser.getName().equals("qingniao_noticeforquestion")) {
                            versionBean.setQingniao_noticeforquestion(xmlParser.nextText());
                        }
                        if (xmlParser.getName().equals("qingniao_noticeforproduct")) {
                            versionBean.setQingniao_noticeforproduct(xmlParser.nextText());
                        }
                        if (xmlParser.getName().equals("qingniao_stopforquestion")) {
                            versionBean.setQingniao_stopforquestion(xmlParser.nextText());
                        }
                        if (xmlParser.getName().equals("qingniao_stopforproduct")) {
                            versionBean.setQingniao_stopforproduct(xmlParser.nextText());
                        }

                        break;
                    case XmlPullParser.COMMENT:
                        break;
                    case XmlPullParser.END_TAG:
                        if ("product".equals(xmlParser.getName())) {

                        }
                        break;
                }
                event = xmlParser.next();
            }
            tInputStringStream.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return versionBean;

    }

    /**
     * Shows msgData in a custom dialog that ignores outside touches. Its confirm button ends the
     * whole process rather than just closing the dialog.
     */
    private void dialogAppShow(String msgData) {
        View view = View.inflate(this, R.layout.activity_appdialog, null);
        final Dialog dialog = new Dialog(this, R.style.questionDialog);
        dialog.setContentView(view);
        String msg = msgData;
        TextView input_edt = (TextView) view.findViewById(R.id.tv_dialog_msg);
        input_edt.setText(msg);


        TextView btn_comfirm = (TextView) view.findViewById(R.id.tv_dialog_comfirm);

        dialog.show();

        dialog.setCanceledOnTouchOutside(false);

        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // killProcess on the app's own pid terminates it. System.exit(0) follows as a
                // second way to end the process.
                android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出
            }
        });

    }
    /**
     * Finishes the login activity when the "action.finishlogin" broadcast arrives. The intent
     * contents are not read.
     */
    private class FinishSelfBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            finish();
        }
    }



}
