/*
 * Shows a splash screen, starts the Tencent MTA statistics service, and after 1.5 seconds decides
 * where to go from the login details and flags kept in shared preferences. With no saved user name
 * or password it opens ActivityLogin. With both saved and the exit flag "true" it logs in through
 * LoginUtils, or opens the login screen when offline. Otherwise it fetches an XML file from
 * Constant.VERSION_UP_URL, parses it into a VersionBean, stores its stop and notice switches in
 * preferences and opens ActivityLogin. A button opens a host picker instead; opening it sets
 * showSelectHose so the delayed decision does nothing, and picking a host saves it and ends the
 * process.
 */
package com.belvovio.kegongchang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.entity.VersionBean;
import com.belvovio.kegongchang.utils.ActionSheetDialog;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.login.LoginUtils;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class ActivitySplash extends BaseActivity2 {

    public static final String TAG = "ActivitySplash";
    // Button that opens the host picker; it is wired in initView.
    Button bt_selelct_host;
    // Set to true as soon as the host picker opens; the delayed check in initView reads it and
    // skips all navigation, so a user who opens the picker within 1.5 seconds stays on this
    // screen.
    public boolean showSelectHose;
    // Saved user name from Constant.USER_NAME_SAVE; loginAuto passes it with passWord to
    // LoginUtils.login.
    private String passPort;

    private String passWord;
    // Value of Constant.ISLOGINEXIT, defaulting to "false"; only the exact string "true" selects
    // auto login.
    private String isExitStr = "";

    // Switch and notice values from the last parsed version XML; a switch of exactly "1" means
    // stop, and the matching notice text is then saved with it.
    private String qingniao_stopforquestion;//开关

    private String qingniao_stopforproduct;
    private String qingniao_noticeforproduct;
    private String qingniao_noticeforquestion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because initView finds the host button with
        // findViewById.
        setContentView(R.layout.activity_splash);

        // Debug output and automatic exception capture are configured before the statistics
        // service starts.
        StatConfig.setDebugEnable(true);
        StatConfig.setAutoExceptionCaught(true);
        String appkey = "YOUR_MTA_APP_KEY";
        // A MtaSDkException is only logged, and the splash flow continues either way.
        try {
            StatService.startStatService(this, appkey, "2.2.0");
            JLog.e(TAG, "MTA start success");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            JLog.e(TAG, "MTA start failed");
        }

        initView();
    }
    @Override
    protected void initView() {
        bt_selelct_host = (Button)findViewById(R.id.bt_selelct_host);
        bt_selelct_host.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                showSelectHost();
            }
        });

        // The Handler is created on the calling thread, so the check runs there after 1500 ms.
        // Worked cases: user name "a" with an empty password goes to goTo; both set with the flag
        // "true" goes to loginAuto; both set with the flag "false" goes to versionUpdate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (showSelectHose==false) {
                    isExitStr = SharedPrefsUtils.getValue(ActivitySplash.this, Constant.ISLOGINEXIT, "false");
                    JLog.e("--------------" + isExitStr);
                    passPort = SharedPrefsUtils.getValue(ActivitySplash.this, Constant.USER_NAME_SAVE, "");
                    passWord = SharedPrefsUtils.getValue(ActivitySplash.this, Constant.USER_PASSWORD_SAVE, "");

                    if (StringUtils.isEmpty(passPort) || StringUtils.isEmpty(passWord)) {
                        goTo();
                    } else if (isExitStr.equals("true")) {
                    	loginAuto();
                    } else {
                        versionUpdate();
                    }
                }
            }
        }, 1500);

    }

    // The flag is set first so the pending delayed check does nothing. Each item stores a
    // different HOSTTYPE value (3, 1 or 2), resets ISLOGINEXIT to "false" so the next launch with
    // saved details takes the versionUpdate path instead of auto login, asks the user to reopen
    // the app, and ends the process with System.exit(0).
    private void showSelectHost(){
        showSelectHose = true;
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("正式地址", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SharedPrefsUtils.putValue(Constant.HOSTTYPE, 3);
                                SharedPrefsUtils.putValue(MyApplication.getInstance(), Constant.ISLOGINEXIT, "false");
                                ToastUtils.showToast("设置成功，请重新打开应用");
                                System.exit(0);
                            }
                        })
                .addSheetItem("dev地址", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SharedPrefsUtils.putValue(Constant.HOSTTYPE, 1);
                                SharedPrefsUtils.putValue(MyApplication.getInstance(), Constant.ISLOGINEXIT, "false");
                                ToastUtils.showToast("设置成功，请重新打开应用");
                                System.exit(0);
                            }
                        })
                .addSheetItem("test地址", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SharedPrefsUtils.putValue(Constant.HOSTTYPE, 2);
                                SharedPrefsUtils.putValue(MyApplication.getInstance(), Constant.ISLOGINEXIT, "false");
                                ToastUtils.showToast("设置成功，请重新打开应用");
                                System.exit(0);
                            }
                        }).show();
    }

    public static void showDebugDBAddressLogToast(Context context) {
    }

    // Waits a further 2000 ms, then opens ActivityLogin and calls finish so Back does not return
    // to the splash; on the no-credentials path the login screen appears about 3500 ms after
    // launch.
    private void goTo() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(ActivitySplash.this, ActivityLogin.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    //自动登录.
    private void loginAuto() {
        // Network state is checked before trying to log in; when offline, no login is attempted
        // and the login screen opens instead.
        if (isNetworkConnected()) {
            LoginUtils.login(ActivitySplash.this, passPort, passWord);
            JLog.e("Version获取version.xml走自动登录了");
        } else {
            goTo();
        }
    }
    // The shared NetworkStateManager is initialised with this activity on every check, before it
    // is queried.
    private boolean isNetworkConnected() {
        NetworkStateManager networkStateManager = NetworkStateManager.instance();
        networkStateManager.init(this);
        return networkStateManager.isNetworkConnected();
    }

    // Only starting the request runs on the new thread; navigation is decided in the callbacks in
    // startVersion.
    public void versionUpdate() {

        new Thread() {
            public void run() {
                String url = Constant.VERSION_UP_URL;
                startVersion(url);
                JLog.e("Version获取版本号 json url=" + url);
            }
        }.start();
    }

    // A null url sends no request, so none of the callbacks below run and no navigation is
    // scheduled from here.
    public void startVersion(String url) {
        if (url != null) {
            MyApplication.http.send(HttpRequest.HttpMethod.GET, url,
                    new HttpRequestCallBack<String>(this) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                // The result is null when the body is blank or contains no product
                                // element.
                                VersionBean versionBean = xmlPullParse(responseInfo.result);
                                if (versionBean != null) {

                                    JLog.e("HttpRequestCallBack", "xmldown" + responseInfo.result);
                                    qingniao_stopforproduct = versionBean.getQingniao_stopforproduct();
                                    qingniao_stopforquestion = versionBean.getQingniao_stopforquestion();
                                    qingniao_noticeforproduct = versionBean.getQingniao_noticeforproduct();
                                    qingniao_noticeforquestion = versionBean.getQingniao_noticeforquestion();

                                    try {
                                        JLog.e("Version获取version.xml成功" + qingniao_stopforproduct);
                                        // Navigation to the login screen is scheduled before the
                                        // switches are stored, so an exception in the writes below
                                        // is printed and the navigation still happens.
                                        if ("1".equals(qingniao_stopforproduct)) {
                                        	goTo();
                                        } else {
                                        	goTo();
                                        }

                                        // A product stop of exactly "1" saves "1" together with
                                        // the notice text; for example a stop of "1" with a notice
                                        // of "closed" saves "1" and "closed". Any other value
                                        // saves "0" and leaves the stored notice as it was.
                                        if ("1".equals(qingniao_stopforproduct)) {
                                            SharedPrefsUtils.putValue(ActivitySplash.this, Constant.IS_PRODUCT_STOP, "1");
                                            SharedPrefsUtils.putValue(ActivitySplash.this, Constant.IS_PRODUCT_NOTICE, qingniao_noticeforproduct);
                                        } else {
                                            SharedPrefsUtils.putValue(ActivitySplash.this, Constant.IS_PRODUCT_STOP, "0");
                                        }

                                        // The question switch follows the same rule as the product
                                        // switch, using its own preference keys.
                                        if (qingniao_stopforquestion.equals("1")) {
                                            SharedPrefsUtils.putValue(ActivitySplash.this, Constant.IS_QUESTION_STOP, "1");
                                            SharedPrefsUtils.putValue(ActivitySplash.this, Constant.IS_QUESTION_NOTICE, qingniao_noticeforquestion);
                                        } else {
                                            SharedPrefsUtils.putValue(ActivitySplash.this, Constant.IS_QUESTION_STOP, "0");
                                        }

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                } else {
                                    goTo();
                                }
                            }
                        }

                        // On a request failure the login screen is still scheduled, a toast
                        // reports the failure, and the stored switches keep their previous values.
                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                            goTo();
                            Toast.makeText(ActivitySplash.this, "连接服务器失败002", Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    // Returns null for null or blank input. Otherwise it walks parser events until END_DOCUMENT: a
    // product start tag creates a new bean, and each known child tag's text is read with nextText,
    // which moves the parser to that tag's end. A later product tag replaces the bean, so the last
    // one wins. For example, a product element holding only qingniao_stopforproduct with text 1
    // gives a bean whose product stop is "1" and whose other fields are unset. Parse and IO errors
    // are printed, and the bean built up to that point is returned.
    public VersionBean xmlPullParse(String xml) {

        VersionBean versionBean = null;
        ByteArrayInputStream tInputStringStream = null;
        if (xml != null && !xml.trim().equals("")) {
            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        } else {
            return versionBean;
        }
        // XmlPullParserFactory可以用来创建新的XmlPullParser，从而解析XML
        try {
            // 使用工厂类new出一个pull解析器
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // 创建一个parser
            XmlPullParser parser = factory.newPullParser();
            // 设置输入流
            parser.setInput(tInputStringStream, "UTF-8");
            // 获取事件类型
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 判断当前事件是否是标签元素
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("product")) {
                            versionBean = new VersionBean();
                        }

                        if (parser.getName().equals("qingniao_version")) {
                            versionBean.setQingniao_version(parser.nextText());
                        }

                        if (parser.getName().equals("qingniao_supportversion")) {
                            versionBean.setQingniao_supportversion(parser.nextText());
                        }
                        if (parser.getName().equals("tips")) {
                            versionBean.setTips(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_tips")) {
                            versionBean.setQingniao_tips(parser.nextText());
                        }

                        if (parser.getName().equals("qingniao_supportversionstra")) {
                            versionBean.setQingniao_supportversionstra(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_noticeforquestion")) {
                            versionBean.setQingniao_noticeforquestion(parser.nextText());
                        }
                        if (parser.getName().equals("qingniao_noticeforproduct")) {
                            versionBean.setQingniao_noticeforproduct(parser.nextText());
                        }

                        if (parser.getName().equals("qingniao_stopforquestion")) {

                            versionBean.setQingniao_stopforquestion(parser.nextText());
                        }

                        if (parser.getName().equals("qingniao_stopforproduct")) {
                            versionBean.setQingniao_stopforproduct(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("product".equals(parser.getName())) {

                        }
                        break;
                }
                // 获得事件类型
                eventType = parser.next();
            }
            tInputStringStream.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return versionBean;
    }

}
