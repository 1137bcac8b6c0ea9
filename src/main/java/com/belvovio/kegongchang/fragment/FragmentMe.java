/*
 * Drives the account tab of the host ActivityIndex: it shows the signed-in user's profile figures
 * and avatar inside a pull-to-refresh scroll view, shows an unread-message badge, and offers
 * product switching, app update checks, avatar replacement and logout. onAttach keeps the host
 * activity, onCreateView inflates a shell layout plus a separate content layout and registers a
 * broadcast receiver, and onActivityCreated then runs initView, initData and initEvent in that
 * order, because data loading and listeners use widgets found by initView. Most work is a chain of
 * requests on the shared MyApplication.http client whose callbacks update the views, the
 * GlobalVariables singleton and static fields of CloudClassRoom. Avatar change runs through
 * onActivityResult as chooser, then camera or gallery, then crop, then upload, while update checks
 * parse an XML document and either offer a download, force one, or reuse an apk path remembered in
 * shared preferences.
 */
package com.belvovio.kegongchang.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.belvovio.kegongchang.CloudClassRoom;
import com.belvovio.kegongchang.GlobalVariables;
import com.belvovio.kegongchang.MyApplication;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.actionrecord.service.ActionRecordCommitService;
import com.belvovio.kegongchang.customview.CalendarView.entity.ScheduleBean;
import com.belvovio.kegongchang.customview.RoundImageView;
import com.belvovio.kegongchang.customview.SelectUnitPopupWindow;
import com.belvovio.kegongchang.customview.WheelView;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshBase;
import com.belvovio.kegongchang.customview.pulltorefresh.PullToRefreshScrollView;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.entity.UnReadMessageResult;
import com.belvovio.kegongchang.entity.exam.ProductInfo;
import com.belvovio.kegongchang.entity.UnitResult;
import com.belvovio.kegongchang.entity.UserPersonal;
import com.belvovio.kegongchang.entity.VersionBean;
import com.belvovio.kegongchang.service.DownloadService;
import com.belvovio.kegongchang.ui.activity.ActivityChooseHeadImgWay;
import com.belvovio.kegongchang.ui.activity.ActivityCourseDownloadList;
import com.belvovio.kegongchang.ui.activity.ActivityFeedback;
import com.belvovio.kegongchang.ui.activity.ActivityIndex;
import com.belvovio.kegongchang.ui.activity.ActivityLogin;
import com.belvovio.kegongchang.ui.activity.ActivitySchedule;
import com.belvovio.kegongchang.ui.activity.ActivitySetting;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityMyMessageList;
import com.belvovio.kegongchang.utils.BitmapCache;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.Directory;
import com.belvovio.kegongchang.utils.FileUtil;
import com.belvovio.kegongchang.utils.GsonHelper;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ScheduleListUtils;
import com.belvovio.kegongchang.utils.Test;
import com.belvovio.kegongchang.utils.SharedPrefsUtils;
import com.belvovio.kegongchang.utils.StringUtils;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.belvovio.kegongchang.utils.VersionUtils;
import com.belvovio.kegongchang.utils.common.HttpRequestCallBack;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.stat.StatService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 我的主界面
 */
public class FragmentMe extends Fragment {

    private LayoutInflater inflatera;

    /**
     * Shell layout returned from onCreateView; only iv_setting and the pull-to-refresh view are
     * looked up on it, every other widget lives in textEntryView.
     */
    private View view;

    /**
     * Content layout inflated without a parent and added by initView as the child of the
     * pull-to-refresh scroll view, so all profile widgets are found on this view rather than on
     * view.
     */
    private View textEntryView;

    /**
     * Read from GlobalVariables in initView and only written to tvNickName in initData, which is
     * why initView must run first.
     */
    private String nikename;

    private RoundImageView roundImageView;

    private TextView tvNickName;

    private TextView tv_now_goods;

    private TextView tv_pea;

    private TextView skillvalue;

    /**
     * Pull-to-refresh wrapper; its refreshable inner ScrollView hosts textEntryView, and
     * GetDataTask ends its refresh animation.
     */
    private PullToRefreshScrollView mPullScrollView;

    private RelativeLayout rl_me_mycourse;

    private RelativeLayout rl_me_mymsg;

    private RelativeLayout rl_me_video_cache_root;

    private RelativeLayout rl_me_mydownload;

    private RelativeLayout rl_me_mymoney;

    RelativeLayout rlSchedule;

    private LinearLayout ll_div_mymsg;

    private LinearLayout ll_parent;

    /**
     * Host activity cast in onAttach, so this fragment can only be attached to an ActivityIndex;
     * it is used to delegate product-status checks when a row is blocked.
     */
    private ActivityIndex ai;

    /**
     * Latest parsed profile response from loadComplete; it is also written to disk at catchObjPath
     * when its code is "1".
     */
    UserPersonal userResult;

    /**
     * Activity captured in onAttach; used to start the record-commit service and to fetch the
     * schedule warning list.
     */
    private Context context;

    /**
     * File location under Directory.OBJ_PATH where loadComplete serialises the successful profile
     * result.
     */
    private String catchObjPath = Directory.OBJ_PATH + "FragmentMe";

    /**
     * Set in startVersion by appending the empty string to the bean getters, so a missing value
     * becomes the text "null" rather than a null reference.
     */
    private String qingniao_Version;

    private String qingniao_SupportVersion;

    private VersionBean versionBean;

    /**
     * The four stop and notice fields below are filled by startVersionXml from the second XML
     * parse; only the question flags drive a preference write.
     */
    private String qingniao_stopforproduct;

    private String qingniao_stopforquestion;

    private String qingniao_noticeforproduct;

    private String qingniao_noticeforquestion;

    /**
     * The three integers below receive StringUtils.getNumberStr forms of the local, latest and
     * support versions in startVersion; the update decision itself uses Test.compareVersion
     * instead.
     */
    int qingniaoV;

    int localInt;

    int qingniaoSV;

    /**
     * App version name read in initData; it is compared against server versions and embedded in
     * the update action report, so update checks rely on initData having run.
     */
    private String localVersion;

    /**
     * Apk file path shared between the update row handler and downloadAPK; downloadAPK sets it and
     * also saves it under the preference key "filePath", which the handler reads back.
     */
    private String path;

    private static final String TAC = "FragmentMe";

    private Button btn_exit_back;

    private ImageView iv_setting;

    private UpdateMsgCountUIBroadcastReceiver broadcastReceiver;

    private TextView tv_message_unread_count;

    private ScrollView myScrollView;

    private String urlVersionUp = Constant.VERSION_UP_URL;

    /**
     * Pattern yields month, day, hour and minute with no year, used only for the pull-to-refresh
     * "last updated" label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 0L acts as a sentinel meaning the wheel was never moved; itemsOnClick then falls back to the
     * first product id.
     */
    private Long lastSelectedProductId = 0L;

    /**
     * Zero-based index into arrayProductIds and arrayProductNames matching lastSelectedProductId;
     * it is stored as the user position and passed to changeTab.
     */
    private int lastSelectedIndex = 0;

    /**
     * One Volley queue on the application context, created with the fragment and shared by every
     * ImageLoader that setDrawable builds.
     */
    private RequestQueue mQueue = Volley.newRequestQueue(MyApplication
            .getInstance());

    /**
     * Guard that lets only one unread-count request run at a time: loadUserUnReadMessageCount
     * clears it before sending and both callbacks set it back to true.
     */
    private boolean isGetMessageCountHttp = true;

    /**
     * The 头像选择 *
     */
    private static final int CODE_GALLERY_REQUEST = 160;

    /**
     * Request codes 160, 161 and 162 below route gallery, camera and crop results in
     * onActivityResult.
     */
    private static final int CODE_CAMERA_REQUEST = 161;

    private static final int CODE_RESULT_REQUEST = 162;

    /**
     * Crop output size in pixels, used both for the crop intent and as the imgH and imgW upload
     * parameters; both are 280, so the square shape holds.
     */
    private static int output_X = 280;

    private static int output_Y = 280;

    /**
     * The cover *
     */
    private LinearLayout llCover;

    /**
     * The pop *
     */
    private SelectUnitPopupWindow menuWindow;

    /**
     * Parallel arrays copied from GlobalVariables in initData: the name at index i belongs to the
     * id at index i, and the wheel and switch handlers index both with the same value.
     */
    private Long[] arrayProductIds;

    private String[] arrayProductNames;


    /**
     * Stores the activity as context and as ActivityIndex before any view exists; a host of
     * another type throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.ai = (ActivityIndex) activity;
    }

    /**
     * Inflates both layouts and registers the unread-count receiver; the receiver is unregistered
     * in onDestroyView, so registration and removal happen once per view lifetime.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me_login, container, false);

        inflatera = LayoutInflater.from(getActivity());
        // Inflated with a null parent because initView adds it to the scroll view by hand.
        textEntryView = inflatera.inflate(R.layout.fragment_me_pull, null);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);

        //自定义广播
        IntentFilter filter = new IntentFilter();
        // Any broadcast carrying this action makes the receiver call loadUserUnReadMessageCount.
        filter.addAction("action.updatemsgui");
        broadcastReceiver = new UpdateMsgCountUIBroadcastReceiver();
        getActivity().registerReceiver(broadcastReceiver, filter);
        return view;
    }

    /**
     * The three init calls are ordered: initData writes to text views and initEvent sets listeners
     * on widgets that only exist after initView has found them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化控件
     */

    public void initView() {
        // Binds every content widget from textEntryView, except the pull-to-refresh view which
        // lives in the shell layout, then places the content inside the scroll view.
        rlSchedule =(RelativeLayout)textEntryView.findViewById(R.id.rl_me_schedule);
        tvNickName = (TextView) textEntryView.findViewById(R.id.tv_nikename);
        tv_now_goods = (TextView) textEntryView.findViewById(R.id.tv_now_goods);
        tv_pea = (TextView) textEntryView.findViewById(R.id.tv_pea);
        skillvalue = (TextView) textEntryView.findViewById(R.id.skillvalue);
        roundImageView = (RoundImageView) textEntryView.findViewById(R.id.riv_headpic);
        rl_me_mymoney = (RelativeLayout) textEntryView.findViewById(R.id.rl_me_mymoney);
        btn_exit_back = (Button) textEntryView.findViewById(R.id.btn_exit_back);
        rl_me_mydownload = (RelativeLayout) textEntryView.findViewById(R.id.rl_me_mydownload);
        rl_me_mymsg = (RelativeLayout) textEntryView.findViewById(R.id.rl_me_mymsg);
        rl_me_video_cache_root = (RelativeLayout) textEntryView.findViewById(R.id.rl_me_video_cache_root);
        ll_div_mymsg = (LinearLayout) textEntryView.findViewById(R.id.ll_div_mymsg);
        rl_me_mycourse = (RelativeLayout) textEntryView.findViewById(R.id.rl_me_mycourse);
        ll_parent = (LinearLayout) textEntryView.findViewById(R.id.ll_parent);
        mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.myScrollView);
        tv_message_unread_count = (TextView) textEntryView.findViewById(R.id.tv_message_unread_count);
        // getRefreshableView returns the inner ScrollView; textEntryView becomes its single child,
        // which a ScrollView requires.
        myScrollView = mPullScrollView.getRefreshableView();
        myScrollView.addView(textEntryView);
        nikename = GlobalVariables.getInstance().getUserNick();
        this.llCover = (LinearLayout) textEntryView.findViewById(R.id.ll_cover);
    }

    /**
     * Wires pull-to-refresh and every row and button; the product-gated rows read the current
     * product status from GlobalVariables at click time, not when the listener is set.
     */
    public void initEvent() {
        // Set a listener to be invoked when the list should be refreshed.
        mPullScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // GetDataTask only waits two seconds and then ends the refresh animation,
                        // while personalInformation reloads the profile in parallel, so the
                        // indicator is not tied to the request finishing.
                        new GetDataTask().execute();
                        // 下拉刷新获取个人信息
                        personalInformation();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }
                });

        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ActivitySetting.class);
                startActivity(intent);
            }
        });
        // 我的资金
        rl_me_mymoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row named for money opens the feedback activity.
                Intent intent = new Intent(getActivity(), ActivityFeedback.class);
                startActivity(intent);
            }
        });

        // 我的缓存
        rl_me_video_cache_root
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkUserProductStatus only shows a toast for blocked statuses; the
                        // download list opens only when the status equals 6.
                        checkUserProductStatus();
                        if (GlobalVariables.getInstance().getCurrentProduct()
                                .getStatus() == 6) {
                            Intent intent = new Intent(getActivity(), ActivityCourseDownloadList.class);
                            startActivity(intent);
                        }

                    }
                });

        // 退出登录
        btn_exit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statistics event is recorded as soon as the exit button is tapped, before
                // the user confirms or cancels in the dialog.
                dialogExitShow();
                //手机数据统计
                Properties prop = new Properties();
                prop.setProperty("logout", "");
                StatService.trackCustomKVEvent(getActivity(), "logout", prop);
            }
        });
        // APk更新
        rl_me_mydownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                File f = null;
                // Reads the apk path that downloadAPK saved after a successful download; an empty
                // value leaves f null and leads to the remote version check.
                path = SharedPrefsUtils.getValue("filePath", "");
                JLog.e(TAC, "文件存在:" + path);
                if (path == null || path.equals("")) {
                } else {
                    f = new File(path);

                }
                if (f != null && f.exists()) {
                    // The code treats a comparison result of zero or below between the stored path
                    // and localVersion as having no newer package and shows the already-latest
                    // toast.
                    if (Test.compareVersion(path, localVersion) <= 0.0) {
                        JLog.e(TAC, "本地无法更新");
                        ToastUtils.showToast("亲，已是最新版本了哟~");

                    } else {
                        JLog.e(TAC, "本地直接更新");
                        // Takes the text between the last "v" and the last dot, so a path ending
                        // in "ykt_v2.5.1.apk" yields "2.5.1" for the install prompt.
                        String subStr = path.substring(
                                path.lastIndexOf("v") + 1, path.lastIndexOf("."));
                        // 本地安装
                        dialogApkShow("本地存在" + subStr + "安装包，是否安装", f);
                    }
                } else {
                    JLog.e(TAC, "文件不存在:");
                    // No stored package on disk: fall back to the server version check through
                    // versionUpdate.
                    versionUpdate();
                }

            }
        });

        // 我的消息列表
        rl_me_mymsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Messages open only for status 6; any other status is handed to the host
                // activity's own status check.
                if (GlobalVariables.getInstance().getCurrentProduct()
                        .getStatus() == 6) {
                    Intent intent = new Intent(getActivity(),
                            ActivityMyMessageList.class);
                    // Request code 1 has no case in onActivityResult, so returning from the
                    // message list triggers nothing here.
                    startActivityForResult(intent, 1);
                } else {
                    ai.checkUserProductStatus();
                }
            }
        });

        //进入课表
        rlSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVariables.getInstance().getCurrentProduct()
                        .getStatus() == 6) {
                    startActivity(new Intent(getActivity(), ActivitySchedule.class));
                } else {
                    ai.checkUserProductStatus();
                }

            }
        });
        // 选择课程
        rl_me_mycourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JLog.d("rl_me_mycourse", "rl_me_mycourse_ONCLICK");
                // A fresh popup is built on every click with the button listener, the wheel
                // listener and the product names cached in initData.
                menuWindow = new SelectUnitPopupWindow(getActivity(),
                        itemsOnClick, wheelViewitems, arrayProductNames);
                // The preselected position comes from the current product id; positions larger
                // than the name count are reset to 0.
                int position = calSelectedProductPosition();
                if (position > arrayProductNames.length) {
                    position = 0;
                }
                menuWindow.showAtLocation(rl_me_mycourse,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The selection is applied after showAtLocation, once the popup is on screen.
                menuWindow.setSelectedPosition(position);
            }
        });

        //更换头像
        roundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机数据统计
                Properties prop = new Properties();
                StatService.trackCustomKVEvent(getActivity(), "headUpdate", prop);
                showSelectPhotoDialog();
            }
        });
    }

    /**
     * 显示选择头像对话框
     */
    private void showSelectPhotoDialog() {

        llCover.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getActivity(), ActivityChooseHeadImgWay.class);
        // Request code 23 is handled in onActivityResult, where the chooser's result code picks
        // camera or gallery.
        startActivityForResult(intent, 23);
    }

    /**
     * Counts logout failures; on the failure seen while index equals 2, that is the third one,
     * logout proceeds to the login screen anyway.
     */
    int index = 0;

    /**
     * Description:  WheelView 列表事件监听 <br/>
     */
    private WheelView.OnWheelViewListener wheelViewitems = new WheelView.OnWheelViewListener() {
        public void onSelected(int selectedIndex, String item) {

            // The wheel index is one-based here: a selectedIndex of 1 maps to arrayProductIds[0]
            // and lastSelectedIndex 0.
            lastSelectedProductId = arrayProductIds[selectedIndex - 1];
            lastSelectedIndex = selectedIndex - 1;
            JLog.e(TAC, "llll 选择器 位置 ==>" + lastSelectedIndex);
            JLog.e(TAC, "llll  选择器 productId ==>" + String.valueOf(lastSelectedProductId));
        }
    };
    /**
     * 单元菜单的点击监听事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_save:
                    // The progress dialog opened here is closed by startSwitchProducts when the
                    // server reply has a failing code.
                    showProgressDialog();

                    JLog.e(TAC, " llll lastSelectedProductId = " + String.valueOf(lastSelectedProductId) + "0");
                    // Untouched wheel: switch to the first product; in this branch the position
                    // goes only to CloudClassRoom and is not saved into GlobalVariables.
                    if (lastSelectedProductId.equals(0L)) {
                        lastSelectedProductId = arrayProductIds[0];
                        JLog.e(TAC, " llll lastSelectedProductId 为0L==>" + String.valueOf(lastSelectedProductId));
                        CloudClassRoom.userPostion = lastSelectedIndex;
                        switchProducts();
                    } else {
                        JLog.e(TAC, " llll lastSelectedProductId = " + String.valueOf(lastSelectedProductId));
                        CloudClassRoom.userPostion = lastSelectedIndex;
                        //设置位置
                        GlobalVariables.getInstance().setUserPostion(lastSelectedIndex);
                        GlobalVariables.getInstance().save();
                        switchProducts();

                    }
                    Log.e("lc", "lastSelectedProductId-------->" + String.valueOf(lastSelectedProductId));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 查找并设置打开时默认选中的产品
     */
    private int calSelectedProductPosition() {
        // Linear search of the current product id in the GlobalVariables id array; for ids 7, 9,
        // 12 with current id 9 it returns 1, and it returns 0 when the id is absent or the array
        // is empty.
        int position = 0;
        Long productId = GlobalVariables.getInstance().getCurrentProductId();
        Long[] productIds = GlobalVariables.getInstance().getArrayProductIds();
        for (int i = 0; i < productIds.length; i++) {
            if (productId.equals(productIds[i])) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Adds nothing to the base behaviour; hiding or showing the tab does not reload data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 设置当前产品的未读消息数量显示
     */
    public void setUnReadMsgShow(int number) {
        tv_message_unread_count.setVisibility(View.VISIBLE);
        if (number <= 99) {
            tv_message_unread_count.setText("" + number);
        } else {
            tv_message_unread_count.setText("99+");
        }
    }

    /**
     * 隐藏当前产品的未读消息
     */
    public void setUnReadMsgHide() {
        tv_message_unread_count.setVisibility(View.GONE);
    }

    /**
     * netWork
     */

    public void loadUserUnReadMessageCount() {

        /**防止连续网络请求*/
        if (isGetMessageCountHttp) {
            // Clearing the flag before sending makes a second call return at once until a callback
            // resets it, so broadcasts arriving together send only one request.
            isGetMessageCountHttp = false;
        } else {
            return;
        }
        String url = UrlUtils.getUserUnReadMsgCount("3,4,5");
        JLog.e("loadUserUnReadMessageCount>>>>url=" + url);

        // Cache expiry 0 on the shared client so the count is fetched fresh rather than from the
        // HTTP cache.
        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, url, new HttpRequestCallBack<String>(getActivity()) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JLog.e("loadUserUnReadMessageCount>>>>result=" + responseInfo.result);
                // The flag is reset before parsing, so an exception while reading the result does
                // not block later counts.
                isGetMessageCountHttp = true;
                if (responseInfo != null) {

                    UnReadMessageResult unReadMessageResult = GsonHelper.getInstance().jsonToObject(responseInfo.result, UnReadMessageResult.class);
                    // Only code 1 updates the badge and host dot; other codes leave both as they
                    // were.
                    if (unReadMessageResult.getCode() == 1) {

                        int unReadMessageNum = unReadMessageResult.getUnReadMessageNum();
                        if (unReadMessageNum > 0) {
                            // getActivity is null once the fragment is detached, so the host dot
                            // is updated only while attached, while the badge is updated either
                            // way.
                            if (((ActivityIndex) getActivity()) != null)
                                ((ActivityIndex) getActivity()).setMsgDotShow(true);
                            setUnReadMsgShow(unReadMessageNum);
                        } else {
                            if (((ActivityIndex) getActivity()) != null)
                                ((ActivityIndex) getActivity()).setMsgDotShow(false);
                            setUnReadMsgHide();
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                isGetMessageCountHttp = true;
                JLog.e("loadUserUnReadMessageCount>>>>error=" + msg);
                VersionUtils.isDialogAppShow(getContext());
            }
        });
    }

    /**
     * Reads the app version, shows the nickname, caches the product arrays for the wheel, and
     * starts the first profile request.
     */
    public void initData() {

        localVersion = StringUtils.getAppVersionName(getActivity());
        tvNickName.setText(nikename);
        arrayProductIds = GlobalVariables.getInstance()
                .getArrayProductIds();
        arrayProductNames = GlobalVariables.getInstance().getArrayProductNames();
        personalInformation();

    }

    // 版本号更新
    public void versionUpdate() {

        versionUpUrl();
    }

    /**
     * Entry point of the profile chain personalInformation, personal, startPersonal, loadComplete;
     * pull-to-refresh and refurbishME also use it.
     */
    public void personalInformation() {
        personal();
    }

    // 版本更新请求
    public void versionUpUrl() {
        startVersion(urlVersionUp);
        JLog.e("resultUrl", " 获取版本号 json url=" + urlVersionUp);
    }

    // 版本更新服务
    public void startVersion(String url) {
        if (url != null) {
            MyApplication.http.configCurrentHttpCacheExpiry(0);
            MyApplication.http.send(HttpRequest.HttpMethod.GET, url, new HttpRequestCallBack<String>(getActivity()) {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        // xmlPullParse returns null for a blank body, in which case nothing is
                        // shown.
                        versionBean = xmlPullParse(responseInfo.result);
                        JLog.e("HttpRequestCallBack", "版本更新数据结果"
                                + responseInfo.result);
                        if (versionBean != null) {
                            qingniao_Version = versionBean
                                    .getQingniao_version() + "";
                            qingniao_SupportVersion = versionBean
                                    .getQingniao_supportversion() + "";
                            JLog.e(TAC,
                                    "普通版本" + versionBean.getQingniao_version()
                                            + "强制版本"
                                            + versionBean.getQingniao_supportversion());

                            JLog.e(TAC,
                                    "去掉0的数据"
                                            + StringUtils
                                            .removeZero(versionBean
                                                    .getQingniao_version()));
                            // The optional check compares against the latest version after
                            // StringUtils.removeZero, while the forced check compares against the
                            // support version as received.
                            String commonStr = StringUtils
                                    .removeZero(versionBean
                                            .getQingniao_version());

                            localInt = StringUtils.getNumberStr(localVersion);

                            qingniaoV = StringUtils.getNumberStr(versionBean
                                    .getQingniao_version());

                            qingniaoSV = StringUtils
                                    .getNumberStr(versionBean
                                            .getQingniao_supportversion());
                            try {

                                int myVersion = Test.compareVersion(
                                        localVersion, commonStr);

                                int yourVersion = Test
                                        .compareVersion(localVersion,
                                                versionBean
                                                        .getQingniao_supportversion());
                                JLog.e("HttpRequestCallBack", "myVersion==" + myVersion
                                        + "yourVersion==" + yourVersion);
                                // The forced case is tested first and returns, so when the local
                                // version is behind the support version the optional prompt is
                                // never shown; the code treats a negative comparison as being
                                // behind.
                                if (yourVersion < 0.0) {
                                    dialogShow(versionBean
                                                    .getQingniao_supportversionstra(), 1,
                                            versionBean
                                                    .getQingniao_supportversion());
                                    JLog.e("强制更新的提示", versionBean.getQingniao_tips());
                                    return;
                                } else {
                                    // Not forced: a negative comparison with the latest version
                                    // offers an optional update, otherwise the already-latest
                                    // dialog appears.
                                    if (myVersion < 0.0) {
                                        dialogUpVersionShow(versionBean.getQingniao_tips(), versionBean.getQingniao_version());
                                        JLog.e("普通更新的提示", versionBean.getQingniao_tips());
                                    } else {
                                        dialogShowNo("亲，已是最新版本了哟~");
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            JLog.e("HttpRequestCallBack", "json  转换版本==>benDi=="
                                    + localVersion + "qingniaoV=="
                                    + versionBean.getQingniao_version()
                                    + "qingniaoSV=="
                                    + versionBean.getQingniao_supportversion());

                        }
                    }

                }

                // On failure the base callback runs first, then a short toast reports that the
                // version could not be fetched.
                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    Toast.makeText(getActivity(), "获取版本失败", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    // 获取个人信息
    public void personal() {
        startPersonal(UrlUtils.getPersonaInformationUrl());
        JLog.e(TAC, "获取用信息的链接" + UrlUtils.getPersonaInformationUrl());
    }

    // 获取个人信息的服务
    public void startPersonal(String url) {
        if (url != null) {
            MyApplication.http.send(HttpRequest.HttpMethod.GET, url, new HttpRequestCallBack<String>(getActivity()) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null && responseInfo.result != null) {
                        JLog.e("responseInfo", responseInfo.result);
                        // After the views are filled, user type 1 goes on to load the unread
                        // count; every other type hides the message row, its divider and the
                        // schedule row.
                        loadComplete(responseInfo.result);
                        if (GlobalVariables.getInstance().getUserInfo()
                                .getUserType() == 1) {
                            loadUserUnReadMessageCount();
                        } else {
                            rl_me_mymsg.setVisibility(View.GONE);
                            ll_div_mymsg.setVisibility(View.GONE);
                            rlSchedule.setVisibility(View.GONE);
                        }
                    }

                }

            });
        }
    }

    /**
     * Handles a profile reply: starts the record-commit service on every call, parses the JSON,
     * and on code "1" caches it to disk and fills the figures, product name and avatar.
     */
    private void loadComplete(String json) {

        // The service is started with the commit action before parsing, so a malformed reply still
        // triggers it.
        Intent serviceIntent = new Intent(context,
                ActionRecordCommitService.class);
        serviceIntent
                .setAction("action.commit.action.record");
        context.startService(serviceIntent);
        JLog.e("dbProgress启动服务重新提交数据");

        Gson gson = new Gson();
        try {
            // A parse failure or a null result lands in the catch, which logs and returns; the
            // finally block still closes the shared progress dialog.
            userResult = gson.fromJson(json, UserPersonal.class);
            JLog.e("用户信息结果", json);
            if (userResult.getCode().equals("1")) {

                FileUtil.saveObject(catchObjPath, userResult);

                JLog.e(TAC, "json 个人信息 青鸟豆==>" + userResult.getPeas() + "技能值"
                        + userResult.getSkillvalue());
                tv_pea.setText("" + userResult.getPeas());
                skillvalue.setText("" + userResult.getSkillvalue());

                tv_now_goods.setText("" + userResult.getProductName());

                boolean isNull = StringUtils
                        .isBlank(userResult.getUserPic());
                JLog.e(TAC, "userResult.getUserPic    " + userResult.getUserPic() + " ===== " + isNull);

                String userPic = userResult.getUserPic();
                if (userPic != null) {
                    // Every "small" in the picture URL becomes "big"; a URL containing
                    // ".../small/a.jpg" is stored as ".../big/a.jpg" in the user info.
                    String picture = userPic.replace("small", "big");
                    GlobalVariables.getInstance().getUserInfo().setHeadImg(picture);
                    JLog.e(TAC, "picture" + picture);
                }
                // A blank picture falls back to the sex-based icon; otherwise the big URL is
                // loaded into the avatar and also saved as the portrait URL.
                if (isNull) {
                    userSexType();
                } else {
                    setDrawable(roundImageView, userPic.replace("small", "big"));
                    GlobalVariables.getInstance().setUserPortraitUrl(userPic.replace("small", "big"));
                    GlobalVariables.getInstance().save();
                }
            }

        } catch (Exception e) {
            JLog.e(e.getMessage());
            return;
        } finally {
            closeProgressDialog();
        }
    }

    /**
     * Lets the host update the product label directly.
     */
    public void setCurrentProductName(String currentProductName) {
        tv_now_goods.setText(currentProductName);
    }

    /**
     * Loads url into iv with a new ImageLoader over the shared queue; sex type 2 uses the man icon
     * while loading and the woman icon on error, any other value uses the man icon for both.
     */
    public void setDrawable(ImageView iv, String url) {
        JLog.e(TAC, "url 拼接地址" + url);
        ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
        ImageLoader.ImageListener listener;
        if (GlobalVariables.getInstance().getSexType() == 1) {
            listener = ImageLoader.getImageListener(iv,
                    R.drawable.icon_man, R.drawable.icon_man);
        } else if (GlobalVariables.getInstance().getSexType() == 2) {
            listener = ImageLoader.getImageListener(iv,
                    R.drawable.icon_man, R.drawable.icon_woman);
        } else {
            listener = ImageLoader.getImageListener(iv,
                    R.drawable.icon_man, R.drawable.icon_man);
        }
        try {
            // Exceptions thrown while requesting the image are printed and the current image
            // stays.
            imageLoader.get(url, listener);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Uses the shared ProgressDialogUtils dialog, so closeProgressDialog from any callback closes
     * whichever dialog is open.
     */
    private void showProgressDialog() {
        ProgressDialogUtils.showProgressDialog(getActivity(), getResources().getString(R.string.loading));
    }

    private void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }

    /**
     * Waits on a worker thread only so the pull-to-refresh animation stays visible for about two
     * seconds; it loads no data.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {

            try {
                // An interrupt ends the wait early and is otherwise ignored.
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {

            }
            return null;

        }

        /**
         * Runs on the main thread, so ending the refresh and setting the label are safe UI calls
         * here.
         */
        @Override
        protected void onPostExecute(String[] result) {
            // Call onRefreshComplete when the list has been refreshed.
            mPullScrollView.onRefreshComplete();
            setLastUpdateTime();
            super.onPostExecute(result);
        }
    }

    /**
     * Labels the refresh header with the current time through formatDateTime.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullScrollView.setLastUpdatedLabel(text);
    }

    /**
     * A time of 0 gives an empty label; the only caller passes the current clock, so the format is
     * always applied there.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Reloads the unread count whenever the action.updatemsgui broadcast arrives; the count guard
     * stops overlapping requests.
     */
    private class UpdateMsgCountUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserUnReadMessageCount();
        }

    }

    /**
     * Pull-parses the version XML: each product start tag creates a fresh bean, later known tags
     * fill it through nextText, unknown tags are skipped, and a blank input returns null.
     */
    public VersionBean xmlPullParse(String xml) {
        VersionBean versionBean = null;
        ByteArrayInputStream tInputStringStream = null;
        if (xml != null && !xml.trim().equals("")) {
            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        } else {
            return versionBean;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setInput(tInputStringStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // With several product elements the last one wins, because each product
                        // tag replaces the bean.
                        if (parser.getName().equals("product")) {
                            versionBean = new VersionBean();
                        }
                        if (parser.getName().equals("qingniao_version")) {
                            versionBean.setQingniao_version(parser.nextText());
                            JLog.e("xmlResule", "json_xml qingniao_version==>"
                                    + versionBean.getQingniao_version());

                        }
                        if (parser.getName().equals("qingniao_supportversion")) {

                            versionBean.setQingniao_supportversion(parser.nextText());
                            JLog.e("xmlResule",
                                    "json_xml qingniao_supportversion==>"
                                            + versionBean.getQingniao_supportversion());
                        }
                        if (parser.getName().equals("tips")) {
                            versionBean.setTips(parser.nextText());
                            JLog.e("xmlResule", "json_xml getTips==>" + versionBean.getTips());
                        }

                        if (parser.getName().equals("qingniao_tips")) {
                            versionBean.setQingniao_tips(parser.nextText());
                            JLog.e("xmlResule", "json_xml getQingniao_tips==>" + versionBean.getQingniao_tips());
                        }

                        if (parser.getName().equals("qingniao_supportversionstra")) {
                            versionBean.setQingniao_supportversionstra(parser.nextText());
                            JLog.e("xmlResule", "json_xml getQingniao_supportversionstra==>" + versionBean.getQingniao_supportversionstra());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("product".equals(parser.getName())) {
                        }
                        break;
                }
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

    // 切换产品
    private void switchProducts() {

        String url = UrlUtils.getSwitchProductsUrl(lastSelectedProductId);
        JLog.e(TAC, "取出的productId为==>" + lastSelectedProductId);
        JLog.e("resultUrl", " url==>" + url);
        startSwitchProducts(url);
    }

    // 切换产品返回来的数据
    private void startSwitchProducts(String url) {
        if (url != null) {
            MyApplication.http.configCurrentHttpCacheExpiry(0);
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url,
                    new HttpRequestCallBack<String>(getActivity()) {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                JLog.e("Fragment", "onSuccess登陆后点击切换产品json result"
                                        + responseInfo.result);
                                ProductInfo productInfo = new Gson().fromJson(responseInfo.result, ProductInfo.class);
                                // A null reply or a code other than "1" ends the switch with a
                                // toast and closes the progress dialog opened in itemsOnClick.
                                if (productInfo == null || !"1".equals(productInfo.getCode())) {
                                    ToastUtils.showToast("切换产品失败");
                                    closeProgressDialog();
                                    return;
                                }
                                // The statistics event reports the product name at
                                // lastSelectedIndex, not the id.
                                JLog.e("HttpRequestCallBack", "保存切换产品==>" + arrayProductNames[lastSelectedIndex]);
                                //手机数据统计
                                Properties prop = new Properties();
                                prop.setProperty("productId", arrayProductNames[lastSelectedIndex]);
                                StatService.trackCustomKVEvent(getActivity(), "changeProduct", prop);

                                //save 之前选择的产品ID
                                long prevSelectedProductId = CloudClassRoom.getCurrentProductId();
                                //1设置当前的产品ID
                                CloudClassRoom.setCurrentProductId(lastSelectedProductId);
                                GlobalVariables.getInstance().setCurrentProductId
                                        (lastSelectedProductId);
                                // Mobile-video products mark the switch flag, reload the unit list
                                // and become available; all others are marked unavailable in both
                                // CloudClassRoom and GlobalVariables.
                                if (GlobalVariables.getInstance().getCurrentProduct()
                                        .isAllowMobileVideo() == true) {
                                    Constant.SWITCHPRODUCTS = true;
                                    // 设置该产品默认的顶部
                                    listUnits();
                                    CloudClassRoom.unavailableProduct = false;
                                    GlobalVariables.getInstance().setUnavailableProduct(false);

                                } else {
                                    Constant.SWITCHPRODUCTS = false;
                                    CloudClassRoom.unavailableProduct = true;
                                    GlobalVariables.getInstance().setUnavailableProduct(true);

                                }
                                GlobalVariables.getInstance().save();
                                // Continues the chain titleTipUrl, startTitleTipUrl,
                                // userDefaultStartUp, startUserDefaultStartUp, which ends by
                                // telling the host to change tab.
                                titleTipUrl();

                                //2判断两次ID不同的话，重新获取上课倒数的列表
                                if (!lastSelectedProductId.equals(prevSelectedProductId)) {
                                    ScheduleListUtils.getScheduleWarningList(context, ScheduleListUtils.currentdaystr, new ScheduleListUtils.CallBack<ArrayList<ScheduleBean>>() {
                                        @Override
                                        public void onSuccess(ArrayList<ScheduleBean> scheduleBeens) {
                                            // Only user type 1 with an active product, status 6,
                                            // gets the task reminder.
                                            if (GlobalVariables.getInstance().getUserInfo().getUserType() != 1 || GlobalVariables.getInstance().getCurrentProduct().getStatus() != 6) {
                                                return;
                                            }

                                            boolean flag = false;
                                            Calendar calendar = Calendar.getInstance();
                                            int currYear = calendar.get(Calendar.YEAR);
                                            // Calendar.MONTH counts from 0, which is why one is
                                            // added to it below before comparing.
                                            int currMonth = calendar.get(Calendar.MONTH);
                                            int currDay = calendar.get(Calendar.DATE);

                                            for (ScheduleBean scheduleBeen : scheduleBeens) {

                                                if (scheduleBeen != null) {
                                                    if (!StringUtils.isBlank(scheduleBeen.getDay())) {
                                                        String[] dayStr = scheduleBeen.getDay().split("-");
                                                        if (dayStr.length == 3) {
                                                            int year = Integer.parseInt(dayStr[0]);
                                                            int month = Integer.parseInt(dayStr[1]);
                                                            int day = Integer.parseInt(dayStr[2]);

                                                            // Dates are folded into year*10000+month*100+day,
                                                            // which keeps order because month*100+day never
                                                            // reaches 10000; any entry today or later qualifies.
                                                            if (year * 10000 + month * 100 + day >= currYear * 10000 + (currMonth + 1) * 100 + currDay) {

                                                                // The first upcoming entry with an exam, notice,
                                                                // course table or study plan sets the flag and stops
                                                                // the loop.
                                                                if (scheduleBeen.isHasExam() || scheduleBeen.isHasNotice() || scheduleBeen.isHasCourseTable() || scheduleBeen.isHasStudyPlan()) {
                                                                    flag = true;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (flag) {
                                                // Non-cancelable reminder: the button labelled
                                                // cancel only shows a toast, the button labelled
                                                // view opens the schedule.
                                                new AlertIosDialog(getActivity()).builder().setCancelable(false)
                                                        .setTitle("提示")
                                                        .setMsg("哎哟~~你有一个新任务要执行呢！")
                                                        .setPositiveButton("取消", new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                ToastUtils.showToast("取消");
                                                            }
                                                        }).setNegativeButton("查看", new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        startActivity(new Intent(getContext(), ActivitySchedule.class));
                                                    }
                                                }).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Context context, HttpException error, String msg) {
                                            super.onFailure(context, error, msg);
                                        }
                                    });
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);
                            VersionUtils.isDialogAppShow(getActivity());
                        }

                    });
        }
    }

    /**
     * Builds the title-tip URL on a new thread and sends it, using lastSelectedProductId as it
     * stands when the thread runs.
     */
    private void titleTipUrl() {

        // 放到子线程里请求
        new Thread() {
            public void run() {
                String url = UrlUtils.getTitleTip(lastSelectedProductId);
                startTitleTipUrl(url);
            }

            ;
        }.start();

    }

    /**
     * Any non-null reply moves on to userDefaultStartUp; the reply body is only logged.
     */
    private void startTitleTipUrl(String url) {
        if (url != null) {
            MyApplication.http.configCurrentHttpCacheExpiry(0);
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url,
                    new HttpRequestCallBack<String>(getActivity()) {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {

                                JLog.e("HttpRequestCallBack", "json 切换产品后提交数据 onSuccessresult"
                                        + responseInfo.result);

                                // 用户产品启动弹窗确认
                                userDefaultStartUp();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);
                            VersionUtils.isDialogAppShow(getContext());
                        }

                    });
        }
    }

    // 弹窗接口

    public void userDefaultStartUp() {

        // 放到子线程里请求
        new Thread() {
            // Requests the open-product dialog URL with "false" on a new thread and sends it.
            public void run() {
                String url = UrlUtils.getIsOpenProductDialog("false");
                startUserDefaultStartUp(url);
            }

            ;
        }.start();
    }

    // 返回过来的数据
    public void startUserDefaultStartUp(String url) {
        if (url != null) {
            MyApplication.http.configCurrentHttpCacheExpiry(0);
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url,
                    new HttpRequestCallBack<String>(getActivity()) {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                JLog.e("HttpRequestCallBack", " 请求切换商品弹窗接口json onSuccess===>"
                                        + responseInfo.result);

                                ToastUtils.showToast("产品切换成功");
                                if (getActivity() != null && !getActivity().isFinishing())
                                    ((ActivityIndex) getActivity()).changeTab(lastSelectedProductId, lastSelectedIndex);
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);

                            VersionUtils.isDialogAppShow(getContext());
                        }

                    });
        }
    }

    /**
     * The lifecycle overrides below only log.
     */
    @Override
    public void onStart() {
        super.onStart();
        JLog.e(TAC, "jsonaaa  FragmentMe    onStart()");

    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.e(TAC, "json FragmentMe  == onResume> ");
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.e(TAC, "json FragmentMe  == onPause> ");
    }

    /**
     * Unregisters the receiver registered in onCreateView, then uses reflection to null the
     * support Fragment's mChildFragmentManager; a missing field or denied access is rethrown as
     * RuntimeException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getActivity().unregisterReceiver(broadcastReceiver);
        // 通过反射清空 mChildFragmentManager
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Repeats the reflective reset of mChildFragmentManager, but here reflection errors are only
     * printed.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // 通过反射清空 mChildFragmentManager
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /** 更换头像模块 **/

    /**
     * 跳转到图库选择图片
     */
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentFromGallery.setType("image/*");
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 跳转到相机拍照
     */
    private void choseHeadImageFromCameraCapture() {
        // Starts the camera; with mounted storage the photo is written to
        // FileUtil.IMAGEDIR/head_image.png, the same path read back under CODE_CAMERA_REQUEST.
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断SDCard是否存在
        if (hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(FileUtil.IMAGEDIR
                            + "/" + IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    /**
     * The Constant IMAGE_FILE_NAME.
     */
    private static final String IMAGE_FILE_NAME = "head_image.png";

    /**
     * 接收图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A result code of 0, the cancelled value, ends handling for every request code, including
        // the crop and the chooser.
        if (resultCode == 0) {
            JLog.e(TAC, "返回值:" + resultCode);
            return;

        }

        switch (requestCode) {
            // The chooser's result code 21 selects the camera; any other non-zero code selects the
            // gallery.
            case 23:
                if (resultCode == 21) {
                    choseHeadImageFromCameraCapture();
                } else {
                    choseHeadImageFromGallery();
                }
                break;
            case CODE_GALLERY_REQUEST:
                // Gallery results carry the picked image as the intent data, passed straight to
                // the crop step.
                cropRawPhoto(intent.getData());
                break;
            case CODE_CAMERA_REQUEST:
                // Storage is checked again because the camera path only exists when it was mounted
                // at capture time.
                if (hasSdcard()) {
                    File tempFile = new File(FileUtil.IMAGEDIR
                            + "/" + IMAGE_FILE_NAME);

                    cropRawPhoto(Uri.fromFile(tempFile));

                } else {
                    Toast.makeText(getActivity(), "没有SDCard!", Toast.LENGTH_LONG)
                            .show();
                }

                break;
            // A cropped result with an intent goes to setImageToHeadView; a null intent is
            // ignored.
            case CODE_RESULT_REQUEST:
                if (intent != null) {
                    setImageToHeadView(intent);
                }
                break;
        }
    }

    /**
     * 裁剪原始的图片
     */
    public void cropRawPhoto(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Cropped bitmap held between setImageToHeadView and the upload success callback, which puts
     * it into the avatar view.
     */
    Bitmap photo;

    /**
     * 提取保存裁剪之后的图片数据，并设置头像部分的View
     */
    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            showProgressDialog();
            photo = extras.getParcelable("data");
            String filePath = FileUtil.saveBitmap(
                    new File(FileUtil.IMAGEDIR
                            + "/upload.jpg"), photo);
            uploadHeadImage(filePath);

        }
    }

    /**
     * 上传头像到服务器
     */
    private void uploadHeadImage(String imgPath) {
        File imgFile = new File(imgPath);
        MyApplication.http.configCurrentHttpCacheExpiry(0);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("file", imgFile, "image/jpg");
        requestParams.addBodyParameter("imgH", output_X + "");
        requestParams.addBodyParameter("imgW", output_Y + "");
        String photoUrl = Constant.URL + "/pbsub/web/panel/user_uploadHeadImg.action";

        JLog.e("上传图片路径", imgFile.toString());
        JLog.e("上传网络路径", photoUrl);
        JLog.e("上传图片的宽高", output_X + "xxxx" + output_Y);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, photoUrl, requestParams,
                new HttpRequestCallBack<String>(getActivity()) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total,
                                          long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Any non-null reply counts as success: toast, close the dialog and show
                        // the kept bitmap; the body is only logged.
                        if (responseInfo != null) {
                            //手机数据统计
                            Properties prop = new Properties();
                            StatService.trackCustomKVEvent(getActivity(), "headUpdateSuccess", prop);
                            ToastUtils.showToast("头像上传成功");
                            JLog.e("返回的结果", responseInfo.result);
                            closeProgressDialog();
                            roundImageView.setImageBitmap(photo);
                        }
                    }

                    // Failure closes the progress dialog and leaves the old avatar in place.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        VersionUtils.isDialogAppShow(getContext());
                        closeProgressDialog();

                    }
                });
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }


    /**
     * 下载Apk
     */
    private void downloadAPK(String mDownloadUrl, final String version) {
        JLog.e(TAC, "apk下载路径:" + mDownloadUrl);
        // An empty URL shows a toast and no dialog is opened.
        if (StringUtils.isEmpty(mDownloadUrl)) {
            ToastUtils.showToast("新版本的APP url为空");
        } else {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle("正在更新，请稍后");
            dialog.setCancelable(false);
            // 设置对话框风格为水平进度条
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // 设置进度条的形式为不显示数字
            dialog.setProgressNumberFormat(" ");
            dialog.show();
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                path = Directory.DOWN_LODE_APF_PATH + "ykt_v" + version + ".apk";

                File f = new File(path);
                if (f.isFile() && f.exists()) {
                    f.delete();
                }

                // On success the path is saved under "filePath" before installing, so the update
                // row can later offer this file for a local install.
                MyApplication.http.download(mDownloadUrl, path, true,
                        new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {

                                File file = responseInfo.result;
                                JLog.e("xutil", "下载成功" + path);
                                SharedPrefsUtils.putValue("filePath", path);

                                // 本地安装
                                installAPK(file);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(HttpException e, String msg) {
                                dialog.dismiss();
                                ToastUtils.showToast("下载更新包失败");
                                //手机数据统计
                                Properties prop = new Properties();
                                prop.setProperty("apkUpdateFail", "");
                                StatService.trackCustomKVEvent(getActivity(), "apkUpdateFail", prop);
                                JLog.e(TAC, "下载失败" + msg + "dsfasdf"
                                        + e.getMessage());
                                VersionUtils.isDialogAppShow(getContext());

                            }

                            @Override
                            public void onStart() {

                                super.onStart();
                                JLog.e("xutil", "开始下载");
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);

                                // Progress values are cast from long to int for the dialog's
                                // maximum and progress.
                                dialog.setMax((int) total);
                                dialog.setProgress((int) current);

                                JLog.e("xutil", "正在下载");
                                JLog.e("xutil", "total:" + total);
                                JLog.e("xutil", "current:" + current);
                            }

                        });
            } else {
                // Without mounted storage the dialog just opened is dismissed and a toast is
                // shown.
                dialog.dismiss();
                Toast.makeText(getActivity(), "SD卡不可用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 在线安装APK
     */

    private void installAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        JLog.e("开始安装", "开启安装" + file);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");

        startActivityForResult(intent, 0);
    }

    /**
     * 本地安装APK
     */
    private void localInstallAPK(File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        JLog.e("开始安装", "开启安装" + file);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");

        startActivityForResult(intent, 0);
        // / 关闭当前应用
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 检查新版本
     */
    public void versionUpdateXml() {
        new Thread() {
            public void run() {
                String versionUrl = Constant.VERSION_UP_URL;
                startVersionXml(versionUrl);
                JLog.e("resultUrl", " 获取版本号 json url=" + versionUrl);
            }
        }.start();
    }

    // 版本更新服务
    public void startVersionXml(String url) {
        if (url != null) {

            MyApplication.http.configCurrentHttpCacheExpiry(0);
            MyApplication.http.send(HttpRequest.HttpMethod.GET, url, new HttpRequestCallBack<String>(getActivity()) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        VersionBean versionBean = xmlPullParseXml(responseInfo.result);
                        if (versionBean != null) {
                            JLog.e("HttpRequestCallBack", "xmldown" + responseInfo.result);

                            qingniao_stopforproduct = versionBean.getQingniao_stopforproduct();
                            qingniao_stopforquestion = versionBean.getQingniao_stopforquestion();
                            qingniao_noticeforproduct = versionBean.getQingniao_noticeforproduct();
                            qingniao_noticeforquestion = versionBean.getQingniao_noticeforquestion();
                            try {
                                if (qingniao_stopforproduct.equals("1")) {
                                    //产品
                                }
                                // A question stop flag of "1" stores "1" and the notice text in
                                // preferences, any other value stores "0"; a missing flag throws
                                // inside the try and is printed.
                                if (qingniao_stopforquestion.equals("1")) {
                                    SharedPrefsUtils.putValue(getActivity(), Constant.IS_QUESTION_STOP, "1");
                                    SharedPrefsUtils.putValue(getActivity(), Constant.IS_QUESTION_NOTICE, qingniao_noticeforquestion);
                                } else {
                                    SharedPrefsUtils.putValue(getActivity(), Constant.IS_QUESTION_STOP, "0");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                // Failures are ignored, so the stored flags keep their earlier values.
                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }

    /**
     * Same pull-parse as xmlPullParse without logging, and it also reads the four stop and notice
     * tags.
     */
    public VersionBean xmlPullParseXml(String xml) {
        VersionBean versionBean = null;
        ByteArrayInputStream tInputStringStream = null;
        if (xml != null && !xml.trim().equals("")) {
            tInputStringStream = new ByteArrayInputStream(xml.getBytes());
        } else {
            return versionBean;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setInput(tInputStringStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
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

    /**
     * Non-cancelable dialog with a single button; when webInt is non-zero it downloads the given
     * version and reports an action such as "V2.1ToV2.3" for local 2.1 and target 2.3.
     */
    private void dialogShow(String msg, final int webInt, final String supportversion) {

        new AlertIosDialog(getActivity())
                .builder()
                .setCancelable(false)
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButtons("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        JLog.e(TAC, "json ==电机箱 +" + webInt);
                        if (webInt != 0) {
                            String downLoadUrl = Constant.DOWN_QNYKT_APK + "_V" + supportversion + ".apk";
                            Uri parse = Uri.parse(downLoadUrl);
                            JLog.e(TAC, "apk下载路径:" + downLoadUrl);
                            downloadAPK(downLoadUrl, supportversion);
                            BusinessUtils.sendUserAction("updateVersion", "V" + localVersion + "ToV" + supportversion);


                        }
                    }

                }).show();

    }

    /**
     * Information-only dialog whose button just closes it.
     */
    private void dialogShowNo(String msg) {

        new AlertIosDialog(getActivity()).builder().setCancelable(false)
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();

    }

    /**
     * Optional update prompt: the update button downloads the given version, the cancel button
     * records a statistics event.
     */
    private void dialogUpVersionShow(String msg, final String version) {

        new AlertIosDialog(getActivity()).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("更新", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String downLoadUrl = Constant.DOWN_QNYKT_APK + "_V" + version + ".apk";
                        Uri parse = Uri.parse(downLoadUrl);
                        JLog.e(TAC, "apk下载路径:" + downLoadUrl);
                        downloadAPK(downLoadUrl, version);
                        BusinessUtils.sendUserAction("updateVersion", "V" + localVersion + "ToV" + version);


                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //手机数据统计
                Properties prop = new Properties();
                StatService.trackCustomKVEvent(getActivity(), "apkUpdateCancel", prop);
            }
        }).show();

    }

    /**
     * Offers to install an apk already on disk; confirming calls localInstallAPK, which ends the
     * app process.
     */
    private void dialogApkShow(String msg, final File f) {

        new AlertIosDialog(getActivity()).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 本地安装
                        localInstallAPK(f);

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        }).show();

    }

    /**
     * Confirming logout first starts the background flag check, then shows the logging-out dialog,
     * then sends the logout request.
     */
    private void dialogExitShow() {

        new AlertIosDialog(getActivity()).builder()
                .setTitle("提示")
                .setMsg("退出当前账号")
                .setPositiveButton("确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        versionUpdateXml();
                        ProgressDialogUtils.showProgressDialog(getActivity(), "退出登录中...");
                        logout();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();

    }

    // 退出登录网络请求
    private void logout() {
        Log.e("lc", "退出登录-------》" + UrlUtils.getLogoutUrl());
        MyApplication.http.configCurrentHttpCacheExpiry(0);
        MyApplication.http.send(HttpRequest.HttpMethod.POST, UrlUtils.getLogoutUrl(), new HttpRequestCallBack<String>(getActivity()) {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    Log.e("lc", "退出登录----responseInfo---》" + responseInfo);

                    closeProgressDialog();
                    Intent intent = new Intent(MyApplication.getInstance(),
                            ActivityLogin.class);
                    startActivity(intent);
                    //关闭下载服务
                    DownloadService.stopDownloadService();

                    // FragmentMe.this is never null in Java, so only the activity check decides
                    // whether the host is finished.
                    if (FragmentMe.this != null && FragmentMe.this.getActivity() != null) {
                        FragmentMe.this.getActivity().finish();
                    }

                    SharedPrefsUtils.putValue(MyApplication.getInstance(),
                            Constant.ISLOGINEXIT, "false");

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                VersionUtils.isDialogAppShow(getContext());
                closeProgressDialog();
                Toast.makeText(getActivity(), "退出登录失败",
                        Toast.LENGTH_SHORT).show();
                // The first two failures only show a toast; the third one also navigates to login
                // as if logout had succeeded.
                if (index == 2) {
                    Intent intent = new Intent(getActivity(),
                            ActivityLogin.class);
                    startActivity(intent);
                    //关闭服务
                    DownloadService.stopDownloadService();
                    getActivity().finish();
                    SharedPrefsUtils.putValue(getActivity(),
                            Constant.ISLOGINEXIT, "false");
                }
                index++;
            }
        });
    }

    /**
     * 单元列表地址
     */
    public void listUnits() {

        // 放到子线程里请求
        new Thread() {
            public void run() {
                String url = UrlUtils.getListUnitsUrl();
                startListUnits(url);

            }


        }.start();
    }

    // 单元列表
    public void startListUnits(String url) {
        if (url != null) {
            MyApplication.http.configCurrentHttpCacheExpiry(0);
            MyApplication.http.send(HttpRequest.HttpMethod.POST, url,
                    new HttpRequestCallBack<String>(getActivity()) {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                JLog.e("HttpRequestCallBack", "单元列表请求json=onSuccess=>"
                                        + responseInfo.result);
                                // 将数据保存到本地 ，防止进廷全局变量 回收
                                CloudClassRoom.UNITRESULTJSON = responseInfo.result;
                                GlobalVariables.getInstance().setUNITRESULTJSON(responseInfo.result);
                                GlobalVariables.getInstance().save();

                                loadCompleteUnit(responseInfo.result);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            super.onFailure(error, msg);
                            VersionUtils.isDialogAppShow(getContext());
                        }

                    });
        }
    }

    /**
     * On code "1" the same JSON is also written to preferences; parse errors are silently dropped.
     */
    private void loadCompleteUnit(String json) {
        Gson gson = new Gson();
        try {

            UnitResult unitResult = gson.fromJson(json, UnitResult.class);
            JLog.e("-------JSON-----", json);
            if (unitResult.getCode().equals("1")) {
                JLog.e(TAC, "json Fragment 获取单元列表 成功" + json);
                // 持久化单元列表
                SharedPrefsUtils.putValue(getActivity(),
                        Constant.UNITRESULTJSON, json);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Public hook for the host to reload the profile through personalInformation.
     */
    public void refurbishME() {
        personalInformation();
    }

    /**
     * Chooses the default avatar icon from the stored sex type: 2 gets the woman icon, every other
     * value gets the man icon.
     */
    public void userSexType() {

        // 普通用户（用户性别：1=男，2=女）
        int mytype = GlobalVariables.getInstance().getSexType();
        JLog.e("userSexType" + mytype);

        if (mytype == 2) {
            JLog.e(TAC, "json mytype用户信息  用户性别===>" + mytype + " 女生");
            roundImageView.setImageResource(R.drawable.icon_woman);
        } else {
            JLog.e(TAC, "json mytype用户信息  用户性别===>" + mytype + " 男生");
            roundImageView.setImageResource(R.drawable.icon_man);
        }
    }
    /**
     * 检测产品状态
     */
    public void checkUserProductStatus() {
        if (GlobalVariables.getInstance() != null) {
            int status = GlobalVariables.getInstance().getCurrentProduct().getStatus();
            String msg = null;
            switch (status) {
                case -1:
                    msg = "您的产品已经结业，无法观看缓存视频";
                    break;
                case -2:
                    msg = "您的产品已经过期，无法观看缓存视频";
                    break;
                case -3:
                    msg = "您已休学，无法观看缓存视频";
                    break;
                case -4:
                    msg = "您已退学，无法观看缓存视频";
                    break;
                case 0:
                    msg = "您的产品已经作废，无法观看缓存视频";
                    break;
                case 6:
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    msg = "您的产品未激活，无法观看缓存视频";
                    break;
            }
            if (status != 6) {
                if (msg != null) {
                    ToastUtils.showToast(msg);
                }
            }
        }
    }
}
