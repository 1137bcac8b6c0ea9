/*
 * Hosts the main screen: a sliding left catalog menu over three bottom tabs (course, question box,
 * me), whose fragments sit in the fragments array and are shown or hidden by selectTab. On start,
 * initView builds the views and the menu. initData then either pops a product picker or switches
 * straight to the last product with a POST. On success, that POST opens the me tab, refreshes the
 * catalog, binds the push ID, opens any message detail named in the launch intent and checks the
 * schedule. It also fetches a version XML, compares it with the installed version and offers a
 * forced or optional update, either installing a saved package or downloading one. The selected
 * product id and its index are shared state, written by the picker and the side menu and read by
 * the switch requests.
 */
package com.belvovio.kegongchang.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.actionrecord.ActionRecord;
import com.belvovio.kegongchang.business.IRegisterPushClientIDBiz;
import com.belvovio.kegongchang.business.OnHttpResultAdapter;
import com.belvovio.kegongchang.business.RegisterPushClientIDBiz;
import com.belvovio.kegongchang.customview.CalendarView.entity.ScheduleBean;
import com.belvovio.kegongchang.customview.DialogView;
import com.belvovio.kegongchang.customview.SelectUnitPopupWindow;
import com.belvovio.kegongchang.customview.WheelView;
import com.belvovio.kegongchang.customview.slidingmenu.SlidingMenu;
import com.belvovio.kegongchang.customview.slidingmenu.app.SlidingFragmentActivity;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.VersionBean;
import com.belvovio.kegongchang.entity.exam.BaseEntity;
import com.belvovio.kegongchang.entity.exam.ProductInfo;
import com.belvovio.kegongchang.fragment.FragmentCatagoryList;
import com.belvovio.kegongchang.fragment.FragmentCourse;
import com.belvovio.kegongchang.fragment.FragmentMe;
import com.belvovio.kegongchang.fragment.FragmentQuestionBank;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageAnswerDetail;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageNoticeDetail;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageSuggestDetail;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.Directory;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ScheduleListUtils;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.Test;
import com.belvovio.kegongchang.utils.VersionUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 主Activity 菜单切换Activity
 */
public class ActivityIndex extends SlidingFragmentActivity implements OnClickListener {
    /**
     * Label of the method last entered, put in front of log messages; initView, initData,
     * switchProducts and the wheel listener overwrite it.
     */
    private String MSG = "";
    private static final String TAG = "ActivityIndex";

    /**
     * Product names, indexed in step with arrayProductIds; loaded in initData and read by position
     * for the picker, statistics events and FragmentMe.
     */
    private String[] arrayProductNames;
    private String isPop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // initView must run before initData, because initData can reach switchProducts and
        // selectTab, which use the buttons, fragments and left menu set up in initView.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        MSG = "initView()";

        tv_bottom_count = (TextView) findViewById(R.id.tv_bottom_count);
        tv_bottom_me = (TextView) findViewById(R.id.tv_bottom_me);
        tv_bottom_quitestion = (TextView) findViewById(R.id.tv_bottom_quitestion);
        ibtnCourse = (ImageButton) findViewById(R.id.ibtn_bottom_course);
        ibtnCourse.setOnClickListener(this);
        // Button slots 0, 1 and 2 hold course, question box and me; setTab relies on this order,
        // which matches the slots of the fragments array.
        buttons[0] = ibtnCourse;
        ibtn_bottom_centent = (ImageButton) findViewById(R.id.ibtn_bottom_centent);
        ibtn_bottom_centent.setOnClickListener(this);
        buttons[1] = ibtn_bottom_centent;
        ibtnMe = (ImageButton) findViewById(R.id.ibtn_bottom_me);
        ibtnMe.setOnClickListener(this);
        buttons[2] = ibtnMe;

        // Red dot that setMsgDotShow toggles for unread messages on the me tab.
        v_dot_message_unread_me = findViewById(R.id.v_dot_message_unread_me);
        initLeftMenu();

        // 初始化菜单Fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The course fragment is added hidden up front, so slot 0 is already filled when
        // changeCatagory or selectTab reach it; once committed, isAdded is true and selectTab only
        // shows it.
        fragments[0] = new FragmentCourse();
        transaction.add(R.id.fl_showfragment, fragments[0]);
        transaction.hide(fragments[0]);
        transaction.commitAllowingStateLoss();
        ln_index_layout = (LinearLayout) findViewById(R.id.ln_index_layout);

        JLog.e(TAG, MSG + "首次登陆==" + choiceProdut);

    }

    @Override
    public void initData() {
        MSG = "initData()";
        localVersion = StringUtils.getAppVersionName(this);
        // 获取是否第一次弹出对话框，不是第一次弹出，直接进入选中的ID的第一个选项卡
        isOpenProductDialog = GlobalVariables.getInstance().getOpenProductDialog();
        // 获取产品名字集合
        arrayProductNames = GlobalVariables.getInstance().getArrayProductNames();
        // 获取产品ID集合
        arrayProductIds = GlobalVariables.getInstance().getArrayProductIds();

        // A null flag counts as false, so the picker pops only when the stored flag is exactly
        // true.
        if (isOpenProductDialog != null && isOpenProductDialog == true) {
            // 如果是第一次则弹出对话框让学生类选择要使用那个产品
            mHandlerPop.postDelayed(popRunnable, 500);
            popIsShow = true;
        } else {
            // 不是第一次显示到上次选中的产品
            // 获取上次登陆的ID号并显示
            lastLoginProductId = GlobalVariables.getInstance().getCurrentProductId();
            lastSelectedProductId = lastLoginProductId;
            // Looks for the position of the last product id so statistics later read the matching
            // name; the loop stops at the first match, and with no match or a null array
            // lastSelectedIndex keeps its default 0.
            for (int k = 0; arrayProductIds != null && k < arrayProductIds.length; k++) {
                if (arrayProductIds[k] != null && arrayProductIds[k].equals(lastLoginProductId)) {
                    lastSelectedIndex = k;
                    break;
                }
            }
            // No picker this time, so the switch runs at once with the stored id.
            switchProducts();
        }

        // The version check runs on every start, in either branch, independently of the product
        // switch.
        versionUpdate();

    }

    /**
     * 功能描述：版本更新信息获取
     * <p/>
     */
    public void versionUpdate() {

        String url = Constant.VERSION_UP_URL;
        startVersion(url);
        JLog.e("resultUrl", " 获取版本号 json url=" + url);

    }

    /**
     * @param url
     * @Title: startVersion
     * @Description: 版本更新
     */
    public void startVersion(String url) {
        if (url != null) {
            // The response body is the version XML; when xmlPullParse yields null (blank body, no
            // product element, parse error) no dialog is shown.
            MyApplication.http.send(HttpRequest.HttpMethod.GET, url, new HttpRequestCallBack<String>(this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        VersionBean versionBean = xmlPullParse(responseInfo.result);
                        if (versionBean != null) {
                            JLog.e("HttpRequestCallBack", "xmldown" + responseInfo.result);
                            // Concatenating with "" turns a null getter result into the text
                            // "null" instead of null.
                            qingniao_Version = versionBean.getQingniao_version() + "";
                            qingniao_SupportVersion = versionBean.getQingniao_supportversion() + "";
                            qingniao_noticeforquestion = versionBean.getQingniao_noticeforquestion();
                            String versionStr = versionBean.getQingniao_version();
                            String newVersion = StringUtils.removeZero(versionStr);

                            try {

                                // j compares the installed version with the latest one after
                                // StringUtils.removeZero, i with the minimum supported one; the i
                                // test comes first, so when both are negative only the
                                // forced-update branch runs.
                                int j = Test.compareVersion(localVersion, newVersion);
                                int i = Test.compareVersion(localVersion, versionBean.getQingniao_supportversion());
                                // 强制更新
                                if (i < 0) {
                                    File f = null;
                                    // filePath is written by downloadAPK after a finished
                                    // download, so it names the last saved package; the empty
                                    // default means none was saved.
                                    path = SharedPrefsUtils.getValue("filePath", "");
                                    JLog.e("HttpRequestCallBack", "文件存在:" + path);

                                    if (path != null && !path.equals("")) {
                                        f = new File(path);
                                    }
                                    // A saved package is offered only when its version, read from
                                    // the file name by compare, is at least the supported version;
                                    // otherwise dialogUpShow forces a download through its single
                                    // button.
                                    if (f != null && f.exists() && compare(path, versionBean.getQingniao_supportversion()) >= 0) {
                                        double n = compare(path, localVersion);
                                        File finalF = f;
                                        // Cuts the version out of the file name, from after the
                                        // last "v" up to the last "."; e.g. .../ykt_v1.2.3.apk
                                        // gives 1.2.3, the form downloadAPK writes.
                                        String subStr = path.substring(path.lastIndexOf("v") + 1, path.lastIndexOf("."));
                                        dialogApkForceShow("本地存在" + subStr + "安装包，是否安装", finalF);
                                    } else {
                                        // webInt 1 makes the dialog's button start downloading the
                                        // supported version.
                                        dialogUpShow(versionBean.getQingniao_supportversionstra(), 1, versionBean.getQingniao_supportversion());
                                    }
                                } else if (j < 0) {
                                    File f = null;
                                    path = SharedPrefsUtils.getValue("filePath", "");
                                    JLog.e("HttpRequestCallBack", "文件存在:" + path);
                                    if (path != null && !path.equals("")) {
                                        f = new File(path);
                                    }
                                    // In the optional branch the saved package must be strictly
                                    // newer than the installed version; an equal or older file
                                    // falls through to the download prompt.
                                    if (f != null && f.exists() && compare(path, localVersion) > 0) {
                                        double n = compare(path, localVersion);
                                        JLog.e("HttpRequestCallBack", "本地直接更新");
                                        String subStr = path.substring(path.lastIndexOf("v") + 1, path.lastIndexOf("."));
                                        dialogApkShow("本地存在" + subStr + "安装包，是否安装", f);
                                    } else {
                                        dialogUpVersionShow(versionBean.getQingniao_tips(), versionBean.getQingniao_version());
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }

                // A failed version request shows nothing and is not retried.
                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }

    /**
     * @param isShow
     * @Title: setMsgDotShow
     * @Description: 设置消息红点是否显示
     */
    public void setMsgDotShow(boolean isShow) {
        //未读消息
        if (isShow) {
            // VISIBLE shows the dot; GONE below also removes its space from the layout.
            v_dot_message_unread_me.setVisibility(View.VISIBLE);
        } else {
            v_dot_message_unread_me.setVisibility(View.GONE);
        }
    }

    // 设置选中产品
    private void switchProducts() {
        // 这里添加登陆转切换产品的时候的进度条的显示
        showProgressDialog();

        // The progress dialog shown first is closed on a successful switch; a failed one leaves
        // this activity for the login screen.
        MSG = "SwitchProducts()";
        // Reads lastSelectedProductId, so it must be set first: initData sets it from
        // GlobalVariables, the picker through the wheel listener and tv_save.
        String url = UrlUtils.getSwitchProductsUrl(lastSelectedProductId);

        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    Log.e("switchProducts", responseInfo.result);
                    // json解析后是否成功
                    Gson gson = new Gson();
                    ProductInfo productInfo = gson.fromJson(responseInfo.result, ProductInfo.class);
                    // Success needs a parsed body with code "1"; any other code sends the user to
                    // the login screen and finishes this activity.
                    if (productInfo != null && productInfo.getCode().equals("1")) {
                        // The me tab is the default tab after every successful switch from here.
                        selectTab(R.id.ibtn_bottom_me);
                        // 请求标题滚动提示
                        sendTitleTipRequest();
                        // 请求后台更改为下次登陆时不在需要弹出选择上课产品那窗口
                        sendUserDefaultStartUpRequest();
                        // 绑定用户JPush设备标识
                        IRegisterPushClientIDBiz registerPushClientIDBiz = new RegisterPushClientIDBiz();
                        // Sends the JPush registration ID with the fixed values "android" and
                        // "jpush"; only the success callback is overridden, and it just logs the
                        // binding.
                        registerPushClientIDBiz.registerPushClientID(JPushInterface.getRegistrationID(ActivityIndex.this),
                                "android", "jpush", new OnHttpResultAdapter<BaseEntity>(null) {
                                    @Override
                                    public void onHttpRequestBizSuccess(BaseEntity model) {
                                        Bugtags.log("bind push success");
                                    }
                                });
                        changeCataList();
                        Properties prop = new Properties();
                        // lastSelectedIndex must match lastSelectedProductId here; the wheel
                        // listener and the search in initData set the two together.
                        prop.setProperty("productId", arrayProductNames[lastSelectedIndex]);
                        StatService.trackCustomKVEvent(ActivityIndex.this, "changeProduct", prop);
                        // The id is saved only after the server accepted the switch, so a rejected
                        // switch leaves the stored product unchanged.
                        GlobalVariables.getInstance().setCurrentProductId(lastSelectedProductId);
                        GlobalVariables.getInstance().save();
                        //推送逻辑
                        Intent intent = getIntent();
                        String messageId = intent.getStringExtra("messageId");
                        String messageType = intent.getStringExtra("messageType");
                        if (messageId != null && messageType != null) {
                            Class clazz = null;
                            //教师通知
                            if ("3".equals(messageType)) {
                                clazz = ActivityMyMessageNoticeDetail.class;
                            }
                            // 提问箱
                            if ("4".equals(messageType)) {
                                clazz = ActivityMyMessageAnswerDetail.class;
                            }
                            // 建议
                            if ("5".equals(messageType)) {
                                clazz = ActivityMyMessageSuggestDetail.class;
                            }

                            if (clazz != null) {
                                Intent intent1 = new Intent(ActivityIndex.this, clazz);
                                intent1.putExtra("messageId", messageId);
                                intent1.putExtra("messageType", messageType);
                                ActivityIndex.this.startActivity(intent1);
                            }
                        }
                        // Fetches schedule warnings for ScheduleListUtils.currentdaystr; the
                        // reminder below appears only for user type 1 with current product status
                        // 6, and only if some entry dated today or later has an exam, notice,
                        // course table or study plan.
                        ScheduleListUtils.getScheduleWarningList(ActivityIndex.this,ScheduleListUtils.currentdaystr, new ScheduleListUtils.CallBack<ArrayList<ScheduleBean>>() {
                            @Override
                            public void onSuccess(ArrayList<ScheduleBean> scheduleBeens) {
                                JLog.d("getUserType" + GlobalVariables.getInstance().getUserInfo().getUserType() + ",getStatus" + GlobalVariables.getInstance().getCurrentProduct().getStatus());

                                if (GlobalVariables.getInstance().getUserInfo().getUserType() == 1 && GlobalVariables.getInstance().getCurrentProduct().getStatus() == 6) {
                                    boolean hasNotFinishSchedule = false;
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar.MONTH counts from 0, hence the +1 in the
                                    // comparison, while the month in the day string is used as
                                    // parsed.
                                    int currYear = calendar.get(Calendar.YEAR);
                                    int currMonth = calendar.get(Calendar.MONTH);
                                    int currDay = calendar.get(Calendar.DATE);
                                    for (ScheduleBean scheduleBeen : scheduleBeens) {
                                        if (scheduleBeen == null || StringUtils.isBlank(scheduleBeen.getDay())) {
                                            continue;
                                        }
                                        // Entries whose day does not split into exactly three
                                        // parts on "-" are skipped; a part that is not a number
                                        // makes parseInt throw.
                                        String[] dayStr = scheduleBeen.getDay().split("-");
                                        if (dayStr.length != 3) {
                                            continue;
                                        }
                                        int year = Integer.parseInt(dayStr[0]);
                                        int month = Integer.parseInt(dayStr[1]);
                                        int day = Integer.parseInt(dayStr[2]);
                                        // Packs year, month and day into one integer so dates
                                        // compare as numbers: year*10000 + month*100 + day; e.g.
                                        // year 5, month 12, day 31 gives 51231, which is below
                                        // 60101 for year 6, month 1, day 1.
                                        if (year * 10000 + month * 100 + day
                                                >= currYear * 10000 + (currMonth + 1) * 100 + currDay) {
                                            if (scheduleBeen.isHasExam() || scheduleBeen.isHasNotice()
                                                    || scheduleBeen.isHasCourseTable() || scheduleBeen.isHasStudyPlan()) {
                                                hasNotFinishSchedule = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hasNotFinishSchedule) {
                                        // Cannot be cancelled; the positive button labelled cancel
                                        // only shows a toast, while the negative button labelled
                                        // view opens ActivitySchedule.
                                        new AlertIosDialog(ActivityIndex.this)
                                                .builder()
                                                .setCancelable(false)
                                                .setTitle("提示")
                                                .setMsg("哎哟~~你有一个新任务要执行呢！")
                                                .setPositiveButton("取消", new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ToastUtils.showToast("取消");
                                                    }
                                                })
                                                .setNegativeButton("查看", new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivity(new Intent(ActivityIndex.this, ActivitySchedule.class));
                                                    }
                                                }).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Context context, HttpException error, String msg) {
                                super.onFailure(context, error, msg);
                            }
                        });
                        //执行完推送再关闭
                        ActivityIndex.this.closeProgressDialog();
                    } else {
                        if (ActivityIndex.this != null) {
                            //这里如果切换产品失败，提示失败返回登陆界面
                            ToastUtils.showToast("切换产品失败");
                            Intent intent = new Intent(ActivityIndex.this, ActivityLogin.class);
                            startActivity(intent);
                            ActivityIndex.this.finish();
                        }
                    }
                }
            }
        });
    }

    // 侧滑菜单中切换产品
    private void clickSwitchProducts(final int productIndex) {
        // The URL uses lastSelectedProductId, which changeTab sets just before; productIndex only
        // picks the name for statistics and for FragmentMe.
        String url = UrlUtils.getSwitchProductsUrl(lastSelectedProductId);
        // Sets the cache expiry of the shared HttpUtils to 0 before sending, so a cached response
        // for this URL is not reused.
        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    ProductInfo productInfo = new Gson().fromJson(responseInfo.result, ProductInfo.class);
                    if (productInfo == null || !"1".equals(productInfo.getCode())) {
                        // On rejection the selection falls back to the stored product id, so later
                        // requests use the product the server still has.
                        lastSelectedProductId = GlobalVariables.getInstance().getCurrentProductId();
                        ToastUtils.showToast("切换产品失败");
                        ActivityIndex.this.closeProgressDialog();
                        return;
                    }
                    changeCataList();
                    JLog.e("HttpRequestCallBack", "保存切换产品==>" + arrayProductNames[productIndex]);
                    Properties prop = new Properties();
                    prop.setProperty("productId", arrayProductNames[productIndex]);
                    StatService.trackCustomKVEvent(ActivityIndex.this, "changeProduct", prop);
                    GlobalVariables.getInstance().setCurrentProductId(lastSelectedProductId);
                    GlobalVariables.getInstance().save();
                    // Updates the product name on the me tab only when slot 2 already holds a
                    // FragmentMe.
                    if (fragments[2] != null && fragments[2] instanceof FragmentMe) {
                        ((FragmentMe) fragments[2]).setCurrentProductName(arrayProductNames[productIndex]);
                    }
                    ActivityIndex.this.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });
    }

    // 请求标题滚动提示
    private void sendTitleTipRequest() {
        // Fire and forget: the tip response is not read.
        String url = UrlUtils.getTitleTip(lastSelectedProductId);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }
        });
    }

    // 下次登陆时不再弹出选择产品的窗口
    public void sendUserDefaultStartUpRequest() {
        // Posts "false" for the product picker flag; the response is not read.
        String url = UrlUtils.getIsOpenProductDialog("false");
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*************************************************************************
     * PopWindow的点击方法
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Handler passed to SelectUnitPopupWindow; only the save button (tv_save) acts, other ids
        // are ignored.
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_save:
                    JLog.e(TAG, "tv_save==productId==> " + String.valueOf(lastSelectedProductId));
                    // A lastSelectedProductId still at its initial 0 means the wheel was never
                    // moved, so the first product is used; lastSelectedIndex is then also still 0
                    // and matches it.
                    if (lastSelectedProductId.equals(0L)) {// 未选择时取第一个产品
                        lastSelectedProductId = arrayProductIds[0];
                    } else {
                        // 保存上次选中的数据 保存刚选中应该显示的数据position
                        GlobalVariables.getInstance().setUserPostion(lastSelectedIndex);

                        GlobalVariables.getInstance().save();
                    }

                    // 选择产品，请求相关数据接口
                    switchProducts();
                    // Dismissed only after the switch request was sent; switchProducts has already
                    // shown its progress dialog.
                    menuWindow.dismiss();
                    JLog.e(TAG, "json点击 选择切换产品 ==>" + String.valueOf(lastSelectedProductId));
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Main-thread handler that only delays the picker by 500 ms after initData.
     */
    private Handler mHandlerPop = new Handler();

    private Runnable popRunnable = new Runnable() {

        @Override
        public void run() {
            // Shows the picker only if there is at least one product name and the activity is not
            // finishing, since the runnable can fire after the user has left.
            if (arrayProductNames.length > 0 && !ActivityIndex.this.isFinishing()) {
                menuWindow = new SelectUnitPopupWindow(ActivityIndex.this, itemsOnClick, wheelViewitems, arrayProductNames);
                //不能点一下就退出了，对于第一次使用APP来说
                //点背景会一下子直接坠跌PopWindow让人崩溃
                menuWindow.setOutsideTouchable(false);
                // With the popup and the root layout both unfocusable and outside touches ignored,
                // the save button is the way to close the picker.
                menuWindow.setFocusable(false);
                ln_index_layout.setFocusable(false);
                ln_index_layout.setFocusableInTouchMode(false);
                menuWindow.showAtLocation(ln_index_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    };

    /**
     * Position of the selected product in arrayProductIds and arrayProductNames; kept in step with
     * lastSelectedProductId.
     */
    private int lastSelectedIndex = 0;

    // 上次登陆的ProductId
    private Long lastLoginProductId;

    // 最后一次选中的产品名和产品Id
    private String choiceProdut = "";
    // 文件地址
    private static String path;
    /**
     * Values copied from the version XML in startVersion.
     */
    private String qingniao_Version, qingniao_SupportVersion, qingniao_noticeforquestion;
    /**
     * Installed version name, read in initData; compared with the XML versions and sent in update
     * statistics.
     */
    private String localVersion;

    /**
     * 功能描述：初始化主内容
     */
    Fragment currentFragment;
    /**
     * Left catalog menu, created once in initLeftMenu and refreshed through changeCataList.
     */
    FragmentCatagoryList leftMenuFragment;
    /**
     * Tab fragments by slot: 0 course, 1 question box, 2 me; filled lazily by selectTab and its
     * helpers and reused afterwards.
     */
    Fragment[] fragments = new Fragment[3];
    ImageButton[] buttons = new ImageButton[3];

    private View v_dot_message_unread_me;   //用于显示未读消息状态的View 红点

    // 上次按返回键的时间
    private long firstTime = 0;

    /**
     * Course tab button; the same view as buttons[0].
     */
    private ImageButton ibtnCourse;
    private ImageButton ibtnMe;

    private TextView tv_bottom_count;
    private TextView tv_bottom_me;
    private TextView tv_bottom_quitestion;
    private ImageButton ibtn_bottom_centent;
    /**
     * Product picker popup, built in popRunnable and dismissed by the save handler.
     */
    SelectUnitPopupWindow menuWindow; // 选择产品的弹出框

    // 设置选中的产品
    private Long lastSelectedProductId = 0L;
    /**
     * A Boolean object so a missing stored value can be null, which initData treats as false.
     */
    private Boolean isOpenProductDialog;
    private Boolean popIsShow = false;

    /**
     * Product ids in the same order as arrayProductNames.
     */
    private Long[] arrayProductIds;

    /**
     * Root layout; the picker popup is anchored to its bottom centre.
     */
    LinearLayout ln_index_layout;
    private String titleName;

    /**
     * Wheel callback from the picker; it records both the id and its array position for the save
     * handler and switchProducts.
     */
    WheelView.OnWheelViewListener wheelViewitems = new WheelView.OnWheelViewListener() {
        @Override
        public void onSelected(int selectedIndex, String item) {
            // selectedIndex 从1开始的 所以获取productID时要略做调整
            MSG = "OnWheelViewListener()";
            // E.g. selectedIndex 1 picks arrayProductIds[0] and sets lastSelectedIndex to 0.
            lastSelectedProductId = arrayProductIds[selectedIndex - 1];
            lastSelectedIndex = selectedIndex - 1;
            JLog.e(TAG, MSG + "id: " + selectedIndex + ", item: " + item + "lastSelectedIndex:" + lastSelectedIndex);
        }
    };

    /**
     * @param v
     * @Title: onClick
     * @Description: 设置Id形式布局
     */
    @Override
    public void onClick(View v) {
        // All three bottom buttons share this handler; the clicked view's id chooses the tab.
        selectTab(v.getId());
    }

    /***************** 初始化左侧滑动菜单 ********************************************************/
    private void initLeftMenu() {

        // Created once and given a reference to this activity.
        if (leftMenuFragment == null) {
            leftMenuFragment = new FragmentCatagoryList();
            leftMenuFragment.setActivityIndex(this);
        }
        setBehindContentView(R.layout.left_menu_frame);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_slidingmenu, leftMenuFragment).commit();

        // customize the SlidingMenu
        SlidingMenu menu = getSlidingMenu();
        // Left menu, draggable from anywhere on the content while sliding is enabled; selectTab
        // turns sliding off on the question box and me tabs.
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.25f);
        menu.setBehindScrollScale(0.25f);
        menu.setBackgroundImage(R.drawable.main_background);// 此视图隐藏在菜单的后面的图片
        menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // The menu behind grows from scale 0.75 when closed (percentOpen 0) to 1.0 when
                // fully open, pivoting left of the screen at mid height.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        });

        menu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // The content shrinks from 1.0 to 0.75 as the menu opens, e.g. half open gives
                // 0.875, pivoting on its left edge at mid height.
                float scale = (float) (1 - percentOpen * 0.25);
                canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
            }
        });

        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                // Each opening of the menu also records a ReadCourseList action with code "3" and
                // commits it.
                BusinessUtils.registerLivingRate();
                ActionRecord.getInstance()
                        .addAction("3", "ReadCourseList", "")
                        .commit();
            }
        });
    }

    /**
     * @param productIndex
     * @Title:changeTab
     * @Description: 菜单的点击事件切换产品（选项卡切换）
     */

    public void changeTab(Long productId, int productIndex) {
        // The id must be set first, because clickSwitchProducts builds its URL from
        // lastSelectedProductId, not from productIndex.
        lastSelectedProductId = productId;
        clickSwitchProducts(productIndex);

    }

    public void setTagFuXi() {
        // Switches to the me tab, the same as tapping its button.
        selectTab(R.id.ibtn_bottom_me);
    }

    /**
     * @Title:selectTab $ * @Description: 选择界面切换
     */
    public void selectTab(int Id) {
        // Returns when finishing, since network callbacks and dialogs can call this while the
        // activity is closing.
        if (isFinishing()) return;
        VersionUtils.isDialogAppShow(ActivityIndex.this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = null;
        boolean isYoujiao = false;
        switch (Id) {
            case R.id.ibtn_bottom_course:// 课程
                // Only the course tab keeps the side menu draggable.
                getSlidingMenu().setSlidingEnabled(true);
                if (fragments[0] == null) {
                    fragment = new FragmentCourse();
                    fragments[0] = fragment;
                } else {
                    fragment = fragments[0];
                }
                TencentMtaUtils.trackEvent(this, "changeCourseList");
                // When the current product does not allow mobile video, a dialog says so, and its
                // button then moves to the me tab.
                if (GlobalVariables.getInstance().getCurrentProduct() != null) {
                    if (!GlobalVariables.getInstance().getCurrentProduct().isAllowMobileVideo()) {
                        dialogShow("亲，" + GlobalVariables.getInstance().getCurrentProduct().getProductName() + "不支持移动端，可登录http://learn.example学习咯~");
                    }
                }
                break;

            case R.id.ibtn_bottom_centent:// 问答箱
                //再次点击此按钮时 服务器录是1 是否有通知
                String isProductStop = SharedPrefsUtils.getValue(Constant.IS_PRODUCT_STOP, "-1");
                String isQuestionStop = SharedPrefsUtils.getValue(Constant.IS_QUESTION_STOP, "-1");
                String isQuestionNotice = SharedPrefsUtils.getValue(Constant.IS_QUESTION_NOTICE, "-1");

                // Reads the flags that startQuestionVersion stores, where "-1" means never
                // fetched. The question-stop notice shows only when the product-stop flag is not
                // "1" and the question-stop flag is "1"; otherwise the product status check runs
                // and may show its own dialog.
                if (!isProductStop.equals("1") && isQuestionStop.equals("1")) {
                    dialogQuestionShow(isQuestionNotice);
                } else {
                    checkUserProductStatus();
                }

                // The question bank is still shown behind any dialog; setFragmentQuestionBank
                // fills slot 1 before it is read.
                getSlidingMenu().setSlidingEnabled(false);
                setFragmentQuestionBank();
                fragment = fragments[1];
                TencentMtaUtils.trackEventWithProduct(this, "changeToQuestionBank");

                break;
            case R.id.ibtn_bottom_me:// 我的
                getSlidingMenu().setSlidingEnabled(false);
                if (fragments[2] == null) {
                    fragment = new FragmentMe();
                    fragments[2] = fragment;
                } else {

                    fragment = fragments[2];
                    // Slot 2 is replaced whenever it holds anything other than a FragmentMe.
                    if (!(fragment instanceof FragmentMe)) {
                        fragment = new FragmentMe();
                        fragments[2] = fragment;
                    }
                }
                // Refreshes the unread count each time the me tab is chosen.
                changeFramentMe();
                Properties prop = new Properties();
                prop.setProperty("changePersonCentur", "2");
                StatService.trackCustomKVEvent(this, "changePersonCentur", prop);
                break;

            default:
                break;
        }
        // 设置按钮状态
        setTab(Id);
        // Hiding the current fragment before showing the next keeps one tab fragment visible in
        // fl_showfragment.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (isYoujiao) {
            if (fragments[0] == null) {
                fragment = new FragmentCourse();
                fragments[0] = fragment;
            } else {
                fragment = fragments[0];
            }

        }
        // A fragment is added on first display and only shown afterwards, so each keeps its state
        // while hidden.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_showfragment, fragment);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets this run from network callbacks after the activity state
        // was saved; such a transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * Shows a blocking dialog for statuses -4 through 5, each leading to the me tab on confirm;
     * any other status, or no current product, shows nothing.
     */
    public void checkUserProductStatus() {
        if (GlobalVariables.getInstance() == null || GlobalVariables.getInstance().getCurrentProduct() == null)
            return;
        int status = GlobalVariables.getInstance().getCurrentProduct().getStatus();
        switch (status) {
            case -4:
                dialogShow("亲，您已退学，无法使用此功能~如有疑问，请联系support@mail.example");
                break;
            case -3:
                dialogShow("亲，您已休学，无法使用此功能~如有疑问，请联系support@mail.example");
                break;
            case -2:
                dialogShow("亲，您的产品已经过期，无法使用此功能~如有疑问，请联系support@mail.example");
                break;
            case -1:
                dialogShow("亲，您的产品已经结业，无法使用此功能~如有疑问，请联系support@mail.example");
                break;
            case 0:
                dialogShow("亲，您的产品已经作废，无法使用此功能~如有疑问，请联系support@mail.example");
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                dialogShow("亲，您的产品未激活，无法使用此功能~如有疑问，请联系support@mail.example");
                break;

            default:
                break;
        }
    }

    /**
     * @Title:setFragmentQuestionBank
     * @Description: 问答箱FragmentQuestionBank
     */
    private void setFragmentQuestionBank() {
        // The product id goes into the arguments only at creation; later calls do not update it
        // and instead call the fragment's onResume directly.
        if (fragments[1] == null) {
            FragmentQuestionBank fragment = new FragmentQuestionBank();
            Bundle bundle = new Bundle();
            bundle.putLong("productId", lastSelectedProductId);
            fragment.setArguments(bundle);
            fragments[1] = fragment;
        } else {
            FragmentQuestionBank fragment = (FragmentQuestionBank) fragments[1];
            fragment.onResume();
        }
    }

    /**
     * @param tabid
     * @Title: setTab
     * @Description: 设置默认样式
     */
    public void setTab(int tabid) {
        // Highlights the chosen tab: its button gets the selected drawable and its label the
        // text_blue background, while the other two go back to normal and transparent; unknown ids
        // change nothing.
        switch (tabid) {
            case R.id.ibtn_bottom_course:// 课程
                buttons[0].setBackgroundResource(R.drawable.button_bottom_course);
                buttons[1].setBackgroundResource(R.drawable.button_bottom_question_normal);
                buttons[2].setBackgroundResource(R.drawable.button_bottom_me_normal);

                tv_bottom_count.setBackgroundResource(R.color.text_blue);
                tv_bottom_quitestion.setBackgroundResource(R.color.transparent);
                tv_bottom_me.setBackgroundResource(R.color.transparent);
                break;
            case R.id.ibtn_bottom_centent:// 问答箱
                buttons[0].setBackgroundResource(R.drawable.button_bottom_course_normal);
                buttons[1].setBackgroundResource(R.drawable.button_bottom_question);
                buttons[2].setBackgroundResource(R.drawable.button_bottom_me_normal);

                tv_bottom_count.setBackgroundResource(R.color.transparent);
                tv_bottom_quitestion.setBackgroundResource(R.color.text_blue);
                tv_bottom_me.setBackgroundResource(R.color.transparent);
                break;
            case R.id.ibtn_bottom_me:// 我的
                buttons[0].setBackgroundResource(R.drawable.button_bottom_course_normal);
                buttons[1].setBackgroundResource(R.drawable.button_bottom_question_normal);
                buttons[2].setBackgroundResource(R.drawable.button_bottom_me);

                tv_bottom_count.setBackgroundResource(R.color.transparent);
                tv_bottom_quitestion.setBackgroundResource(R.color.transparent);
                tv_bottom_me.setBackgroundResource(R.color.text_blue);
                break;

            default:
                break;
        }
    }

    /**
     * @Title:changeCataList
     * @Description: 刷新左侧菜单的目录
     */

    public void changeCataList() {
        // leftMenuFragment is created in initLeftMenu, which initView calls, so this needs
        // initView to have run.
        leftMenuFragment.changeCatalog();
    }

    /**
     * @param
     * @Title: changeCatagory
     * @Description: 切换课程目录
     */
    public void changeCatagory(Long currentSkillPointId, String currentSkillPointName) {
        // A new fragment gets the skill point both as arguments and through changeCatalog, an
        // existing one only through changeCatalog.
        FragmentCourse fragment;
        titleName = titleName;
        if (fragments[0] == null) {
            fragment = new FragmentCourse();
            Bundle bundle = new Bundle();
            bundle.putLong("currentSkillPointId", currentSkillPointId);
            bundle.putString("currentSkillPointName", currentSkillPointName);
            fragment.setArguments(bundle);
            fragments[0] = fragment;

        } else {
            fragment = (FragmentCourse) fragments[0];
        }
        JLog.e(TAG, "json  切换的数据titleName ===>" + titleName);
        fragment.changeCatalog(currentSkillPointId, currentSkillPointName);
    }

    public void changeFramentMe() {
        FragmentMe fragment;

        // Skips loading the unread count while the fragment has no view yet, as before its first
        // display.
        if (fragments[2] == null) {
            fragment = new FragmentMe();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            fragments[2] = fragment;

        } else {
            fragment = (FragmentMe) fragments[2];
        }
        JLog.e(TAG, "json  fragment ===>" + titleName);
        if (fragment.getView() != null) fragment.loadUserUnReadMessageCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * @param keyCode
     * @param event
     * @return
     * @Description: 捕获单机返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only back key-down. E.g. a first press at time t shows the toast and stores t; a
        // second press before t+2000 ms finishes and calls System.exit(0); a press after that
        // starts the window again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 两秒内再按一次才退出
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                ToastUtils.showToast("再按一次退出程序 ");
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.APPLICATION_IS_DESTORY = true;//设置成MyApplication的变量是静态的
        // Closes the shared dialogs so none outlives this window.
        DialogView.dismissDialog();
        ProgressDialogUtils.closeProgressDialog();
    }

    /**
     * @param msg
     * @Title: dialogShow
     * @Description: 仅有一个按钮的Dialog
     */
    private void dialogShow(String msg) {
        // Cannot be cancelled; its one button always moves to the me tab.
        new AlertIosDialog(ActivityIndex.this).builder().setCancelable(false).setTitle("提示").setMsg(msg).setNegativeButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(R.id.ibtn_bottom_me);
            }
        }).show();
    }

    public void dialogQuestionShow(String msg) {
        View view = View.inflate(this, R.layout.activity_questiondialog, null);
        // Uses R.style.questionDialog and cannot be closed by touching outside; confirm goes to
        // the me tab and fetches the version XML again so the question-stop flags are refreshed.
        final Dialog dialog = new Dialog(this, R.style.questionDialog);
        dialog.setContentView(view);
        TextView input_edt = (TextView) view.findViewById(R.id.tv_dialog_msg);
        input_edt.setText(msg);
        TextView btn_comfirm = (TextView) view.findViewById(R.id.tv_dialog_comfirm);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);//不能取消弹出来的dialog
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selectTab(R.id.ibtn_bottom_me);
                startQuestionVersion();
            }
        });
        VersionUtils.isDialogAppShow(ActivityIndex.this);
    }

    private void dialogUpShow(String msg, final int webInt, final String supportversion) {
        // Cannot be cancelled; with a non-zero webInt the button downloads the given version and
        // reports the update, with 0 it does nothing.
        new AlertIosDialog(ActivityIndex.this).builder().setCancelable(false).setTitle("提示").setMsg(msg).setNegativeButtons("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                JLog.e(TAG, "json ==选择项 +" + webInt);
                if (webInt != 0) {

                    // Download URL is Constant.DOWN_QNYKT_APK + "_V" + version + ".apk".
                    String downLoadUrl = Constant.DOWN_QNYKT_APK + "_V" + supportversion + ".apk";
                    Uri.parse(downLoadUrl);
                    downloadAPK(downLoadUrl, supportversion);
                    BusinessUtils.sendUserAction("updateVersion", "V" + localVersion + "ToV" + supportversion);
                }

            }
        }).show();
    }

    private void dialogUpVersionShow(String msg, final String version) {
        // Optional prompt that can be cancelled: confirm downloads the latest version and reports
        // it, cancel only records an apkUpdateCancel event.
        new AlertIosDialog(ActivityIndex.this).builder().setTitle("提示").setMsg(msg).setPositiveButton("确认", new OnClickListener() {
            @Override
            public void onClick(View v) {
                String downLoadUrl = Constant.DOWN_QNYKT_APK + "_V" + version + ".apk";
                Uri.parse(downLoadUrl);
                downloadAPK(downLoadUrl, version);

                BusinessUtils.sendUserAction("updateVersion", "V" + localVersion + "ToV" + version);
            }
        }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties prop = new Properties();
                prop.setProperty("apkUpdateCancel", "");
                StatService.trackCustomKVEvent(ActivityIndex.this, "apkUpdateCancel", prop);
            }
        }).show();
    }

    // xml 数据解析
    public VersionBean xmlPullParse(String xml) {
        // Returns null for null or blank input, on a parse error before a bean exists, or when no
        // product element appears; each product start tag creates a new bean, so with several only
        // the last is returned.
        VersionBean versionBean = null;
        ByteArrayInputStream tInputStringStream = null;
        if (xml != null && !xml.trim().equals("")) {
            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        } else {
            return versionBean;
        }
        try {
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(tInputStringStream, "UTF-8");
            int eventType = pullParser.getEventType();
            // 判断eventType是不是为文档结束
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    // Each known tag's text is read with nextText, which moves the parser to the
                    // matching end tag; next() at the loop end then continues past it.
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("product")) {
                            versionBean = new VersionBean();

                        }
                        if (pullParser.getName().equals("qingniao_version")) {
                            versionBean.setQingniao_version(pullParser.nextText());

                        }
                        if (pullParser.getName().equals("qingniao_supportversion")) {
                            versionBean.setQingniao_supportversion(pullParser.nextText());

                        }
                        if (pullParser.getName().equals("tips")) {
                            versionBean.setTips(pullParser.nextText());

                        }
                        if (pullParser.getName().equals("qingniao_tips")) {
                            versionBean.setQingniao_tips(pullParser.nextText());

                        }
                        if (pullParser.getName().equals("qingniao_supportversionstra")) {
                            versionBean.setQingniao_supportversionstra(pullParser.nextText());

                        }
                        if (pullParser.getName().equals("qingniao_noticeforquestion")) {
                            versionBean.setQingniao_noticeforquestion(pullParser.nextText());

                        }

                        if (pullParser.getName().equals("qingniao_noticeforproduct")) {
                            versionBean.setQingniao_noticeforproduct(pullParser.nextText());

                        }
                        if (pullParser.getName().equals("qingniao_stopforquestion")) {
                            versionBean.setQingniao_stopforquestion(pullParser.nextText());

                        }

                        if (pullParser.getName().equals("qingniao_stopforproduct")) {
                            versionBean.setQingniao_stopforproduct(pullParser.nextText());

                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if ("product".equals(pullParser.getName())) {
                        }
                        break;
                }
                eventType = pullParser.next();
            }
            // The stream is closed only when parsing reaches the document end.
            tInputStringStream.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return versionBean;
    }

    @Override
    public void showProgressDialog() {
        // Shared progress dialog with the R.string.loading text; closed by closeProgressDialog and
        // again in onDestroy.
        ProgressDialogUtils.showProgressDialog(this, getResources().getString(R.string.loading));
    }

    @Override
    public void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }

    private void logout() {
        // Posts to the logout URL and reads neither the result nor the progress.
        MyApplication.http.send(HttpRequest.HttpMethod.POST, UrlUtils.getLogoutUrl(), new HttpRequestCallBack<String>(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * @Title: downloadAPK
     * @Description: 下载新版本安装包
     */

    private void downloadAPK(String mDownloadUrl, final String version) {
        JLog.e(TAG, "apk下载路径" + mDownloadUrl);
        // An empty URL only shows a toast and starts no download.
        if (StringUtils.isEmpty(mDownloadUrl)) {
            ToastUtils.showToast("新版本的APP url为空");
        } else {
            // Horizontal dialog that cannot be cancelled; the number format is blanked so only the
            // bar moves.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle("正在更新，请稍后");
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setProgressNumberFormat(" ");// 不显示进度数字
            dialog.show();
            // 执行下载
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) // 检查SD卡是否可用
            {

                // The name ykt_v<version>.apk keeps a lowercase v before the version, which
                // compare and startVersion use to read the version back.
                String apkPath = Directory.DOWN_LODE_APF_PATH + "ykt_v" + version + ".apk";
                // The version comes from the server, so the built path must resolve inside the
                // download directory; e.g. a version holding ../ would resolve elsewhere and the
                // download is abandoned.
                if (!isInsideDirectory(apkPath, Directory.DOWN_LODE_APF_PATH)) {
                    dialog.dismiss();
                    ToastUtils.showToast("下载更新包失败");
                    return;
                }
                // Stored in the static path so the success callback can save it.
                path = apkPath;
                JLog.e(TAG, "apk存放位置:" + path);

                // 第三个参数下载文件存放的路径地址
                MyApplication.http.download(mDownloadUrl, path, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // 执行安装命令
                        File file = responseInfo.result;
                        JLog.e("xutil", "下载成功" + file);
                        JLog.e("xutil", "下载成功" + path);
                        // The path is saved only after a finished download, so startVersion offers
                        // only complete files.
                        SharedPrefsUtils.putValue("filePath", path);

                        installAPK(file);
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.showToast("下载更新包失败");
                        JLog.e(TAG, "下载失败" + s + "dsfasdf" + e.getMessage());
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        JLog.e("xutil", "开始下载");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // setMax and setProgress take int, so the long byte counts are cast.
                        dialog.setMax((int) total);
                        dialog.setProgress((int) current);
                        JLog.e("xutil", "正在下载");
                        JLog.e("xutil", "total:" + total);
                        JLog.e("xutil", "current:" + current);
                    }
                });
            } else {
                dialog.dismiss();
                // No mounted external storage means no download; the progress dialog is closed
                // first.
                Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Resolves both paths canonically, which removes .. parts, and requires the target to start
     * with the base plus a separator, so /d/apk/x does not count as inside /d/ap; an IOException
     * while resolving counts as outside.
     */
    private static boolean isInsideDirectory(String filePath, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @param file
     * @Title:installAPk $ * @Description:安装APP
     */
    private void installAPK(File file) {

        // Opens a VIEW intent with the package-archive MIME type on a file URI, which the system
        // hands to the package installer.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        JLog.e("开始安装", "开启安装" + file);

        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivityForResult(intent, 0);
    }


    /**
     * Splits both versions at their last dot into a leading part and a fraction, each parsed as
     * double, and compares the leading parts first. E.g. .../ykt_v1.2.3.apk gives 1.2 and .3,
     * local 1.2.0 gives 1.2 and .0, so the result is 1. Returns -1, 0 or 1; a version with no dot
     * or non-numeric text throws.
     */
    public int compare(String path, String localVersion) {
        JLog.e(TAG, localVersion);
        String subStr = path.substring(path.lastIndexOf("v") + 1, path.lastIndexOf("."));
        JLog.e(TAG, subStr);
        // 一个数的小数点之前和小数点之后
        int i = subStr.lastIndexOf(".");
        String num1Str = subStr.substring(0, i);
        double num1 = Double.parseDouble(num1Str);
        String num1FracStr = subStr.substring(i);
        double num1_1 = Double.parseDouble(num1FracStr);
        // 第二个数的小数点之前和小数点之后
        int y = localVersion.lastIndexOf(".");
        String num2Str = localVersion.substring(0, y);
        double num2 = Double.parseDouble(num2Str);
        String num2FracStr = localVersion.substring(y);
        double num2_1 = Double.parseDouble(num2FracStr);

        if (num1 < num2)
            return -1;
        else if (num1 == num2) {
            if (num1_1 < num2_1) {
                return -1;
            } else if (num1_1 == num2_1) {
                return 0;
            } else
                return 1;
        } else {
            return 1;
        }
    }

    // 本地安装弹出窗
    private void dialogApkShow(String msg, final File f) {
        // Can be cancelled: confirm installs the saved file and ends the process, cancel does
        // nothing.
        new AlertIosDialog(ActivityIndex.this).builder().setTitle("提示").setMsg(msg).setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                localInstallAPK(f);
            }
        }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    // 强制更新时的本地安装弹出窗
    private void dialogApkForceShow(String msg, final File f) {
        // Forced-update variant: cannot be cancelled and has only the install button.
        new AlertIosDialog(ActivityIndex.this).builder().setCancelable(false).setTitle("提示").setMsg(msg).setNegativeButtons("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                localInstallAPK(f);
            }
        }).show();
    }

    /**
     * @param file
     * @Title:installAPk $ * @Description:安装APP
     */
    private void localInstallAPK(File file) {

        Intent intent = new Intent("android.intent.action.VIEW");
        // Starts the installer as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        JLog.e("开始安装", "开启安装" + file);

        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivityForResult(intent, 0);
        // Ends this app's process right after the installer is started.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Fetches the same version XML as startVersion but only stores the question-stop flags: "1"
     * saves the flag and the notice text that selectTab shows on the question tab, any other value
     * saves "0".
     */
    public void startQuestionVersion() {
        String resultUrl = Constant.VERSION_UP_URL;
        if (resultUrl != null) {
            MyApplication.http.send(HttpRequest.HttpMethod.GET, resultUrl, new HttpRequestCallBack<String>(this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        VersionBean versionBean = xmlPullParse(responseInfo.result);
                        if (versionBean != null) {
                            final String stopQuestion = versionBean.getQingniao_stopforquestion();
                            final String noticeQuestion = versionBean.getQingniao_noticeforquestion();
                            JLog.e("请求成功，保存值:" + stopQuestion + "BBB" + noticeQuestion);
                            if (stopQuestion.equals("1"))//是否有通知
                            {
                                SharedPrefsUtils.putValue(ActivityIndex.this, Constant.IS_QUESTION_STOP, "1");
                                SharedPrefsUtils.putValue(ActivityIndex.this, Constant.IS_QUESTION_NOTICE, noticeQuestion);

                            } else {
                                SharedPrefsUtils.putValue(ActivityIndex.this, Constant.IS_QUESTION_STOP, "0");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Unlike startVersion, a failure here is reported to the user with a toast.
                    Toast.makeText(ActivityIndex.this, "连接服务器失败——2", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
