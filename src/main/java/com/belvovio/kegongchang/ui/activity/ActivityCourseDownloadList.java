/*
 * Offline-cache screen. It lists downloaded courseware and, inside a chosen courseware, its
 * lessons, all in one ExpandableListView whose adapter is swapped between a course adapter and a
 * lesson adapter. A CourseDownloadListPresenter, created in the constructor, decides which level
 * is shown, the edit mode and the selection. It calls back through the ICourseDownloadListView
 * methods here to refresh or replace adapters, toggle the select-all bar and update storage info.
 * Item clicks, the edit button and both back paths delegate to the presenter, and back leaves the
 * lesson level before closing the screen. While alive, the screen also runs a local M3U8 server
 * and watches connectivity, pausing downloads when only mobile data is connected.
 */
package com.belvovio.kegongchang.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovio.kegongchang.Presenter.CourseDownloadListPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.StorageInfoView;
import com.belvovio.kegongchang.customview.widget.AlertIosDialog;
import com.belvovio.kegongchang.m3u8.manger.LocalM3u8Manger;
import com.belvovio.kegongchang.ui.adapter.CourseDownloadAdapter;
import com.belvovio.kegongchang.ui.adapter.LessonDownloadAdapter;
import com.belvovio.kegongchang.ui.model.CourseWareDownloadInfoModel;
import com.belvovio.kegongchang.ui.model.CourseWareModelDownLoadInfoModel;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.DensityUtil;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.view.ICourseDownloadListView;

import java.util.List;

public class ActivityCourseDownloadList extends BaseActivity2 implements ICourseDownloadListView {

    //课件下载列表控制器
    private CourseDownloadListPresenter courseDownloadListPresenter;
    //全选按钮
    private TextView tv_select_all;
    private TextView tv_select_confirm;
    private RelativeLayout rl_system_cache_info_root;
    private LinearLayout ll_select_all_root;
    private ExpandableListView elv_course_and_lesson_download_list;
    private StorageInfoView storageInfoView;
    /**
     * The list shows one of these two adapters at a time; the other may still be held and is
     * reused or rebuilt on the next level switch.
     */
    private CourseDownloadAdapter courseDownloadAdapter;
    private LessonDownloadAdapter lessonDownloadAdapter;

    public ActivityCourseDownloadList() {
        // Built in the constructor, before onCreate, so the presenter receives this activity
        // before any of its views exist.
        courseDownloadListPresenter = new CourseDownloadListPresenter(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_download_list);
        initView();
        initEvent();
        initData();
        // Registered after the initial load; onDestroy unregisters it.
        registerNetStateReceiver();
    }

    @Override
    protected void initView() {
        super.initView();
        setBackImg(R.drawable.button_back_normal);
        setCourseWareTitle("离线缓存");
        setTitleRightButton("编辑");
        //系统可用空间和已用空间
        rl_system_cache_info_root = (RelativeLayout) findViewById(R.id.rl_system_cache_info_root);
        // The cache-info root is shown on the course level and set to GONE on the lesson level by
        // the refresh methods below.
        storageInfoView = new StorageInfoView(rl_system_cache_info_root);
        elv_course_and_lesson_download_list = (ExpandableListView) findViewById(R.id.elv_course_and_lesson_download_list);
        //默认隐藏全选按钮
        ll_select_all_root = (LinearLayout) findViewById(R.id.ll_select_all_root);
        // Needs ll_select_all_root, found just above, because it sets that view's height to 0.
        hideAllSelectButtons();
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_confirm = (TextView) findViewById(R.id.tv_select_confirm);
        tv_select_confirm.setText("删除");
        storageInfoView.hideCheckButtons();
        //因为视频缓存是本地项目，所以不需要网络操作
        setNeedNetwork(false);


    }

    @Override
    protected void initEvent() {
        super.initEvent();
        elv_course_and_lesson_download_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Group clicks act only on the course level. Returning true marks the click as
                // handled, so the list never expands or collapses a group by itself.
                if (courseDownloadListPresenter.isShowCourseWareDownloadView()) {
                    courseDownloadListPresenter.selectOrLoadModelDownloadListCourseWare(groupPosition, tv_select_all);
                }
                return true;
            }
        });
        elv_course_and_lesson_download_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child clicks go to the presenter on either level and are always reported as
                // handled.
                courseDownloadListPresenter.selectOrChangeDownloadState(groupPosition, childPosition, tv_select_all);
                return true;
            }
        });
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no downloaded courseware the edit button does nothing. Otherwise the
                // presenter flips edit mode first, and then the bar and label follow the new
                // state, switching between "编辑" and "取消".
                if (courseDownloadListPresenter.isHaveCourseWareDownload()) {
                    courseDownloadListPresenter.changeIsEnableEdit();
                    if (courseDownloadListPresenter.isEnableEdit()) {
                        showAllSelectButtons();
                        setTitleRightButton("取消");
                    } else {
                        hideAllSelectButtons();
                        setTitleRightButton("编辑");
                    }

                }
            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The presenter receives the button's current label text rather than a flag.
                courseDownloadListPresenter.selectAll(tv_select_all.getText().toString());
            }
        });
        tv_select_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a toast is shown; otherwise a confirm dialog appears
                // before anything is deleted.
                if (courseDownloadListPresenter.isHaveSelectedDownload()) {
                    dialogDeleteShow();
                } else {
                    ToastUtils.showToast("请选择需要删除的视频");
                }
            }
        });

        setBackButtonEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the lesson level, back returns to the course list; only on the course level
                // does it close the screen. onKeyDown applies the same rule to the hardware back
                // key.
                if (!courseDownloadListPresenter.isShowCourseWareDownloadView()) {
                    courseDownloadListPresenter.backCourseWareDownloadList();
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * 是否需要删除dialog
     */
    private void dialogDeleteShow() {
        new AlertIosDialog(this).builder().setTitle("提示")
                .setMsg("是否删除已选中视频？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //提交删除
                        courseDownloadListPresenter.submitDeleteList();
                        // The toast is shown as soon as submitDeleteList returns.
                        ToastUtils.showToast("删除成功");
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    protected void initData() {
        super.initData();
        // The local server starts before the list loads and is stopped in onDestroy.
        LocalM3u8Manger.startLocalM3u8Server();
        courseDownloadListPresenter.loadCourseWareDownloadList();
    }

    @Override
    public void refreshCourseWareDownloadList(List<CourseWareDownloadInfoModel> courseWareDownloadInfoModelList) {
        rl_system_cache_info_root.setVisibility(View.VISIBLE);
        if (courseDownloadAdapter == null) {
            courseDownloadAdapter = new CourseDownloadAdapter(this, courseWareDownloadInfoModelList);
            elv_course_and_lesson_download_list.setAdapter(courseDownloadAdapter);
        } else {
            courseDownloadAdapter.setDataList(courseWareDownloadInfoModelList);
            courseDownloadAdapter.notifyDataSetChanged();
        }
        courseDownloadListPresenter.calStorageInfo();
    }

    @Override
    public void showAllSelectButtons() {
        // The select-all bar is shown by height (66dp here, 0 when hidden) rather than by
        // visibility. Setting the same LayoutParams again makes the layout apply the new height.
        ll_select_all_root.getLayoutParams().height = DensityUtil.dip2px(this, 66);
        ll_select_all_root.setLayoutParams(ll_select_all_root.getLayoutParams());
    }

    @Override
    public void hideAllSelectButtons() {
        ll_select_all_root.getLayoutParams().height = 0;
        ll_select_all_root.setLayoutParams(ll_select_all_root.getLayoutParams());
    }

    @Override
    public void refreshLessonDownloadList(List<CourseWareModelDownLoadInfoModel> lessonDownLoadModelList) {
        rl_system_cache_info_root.setVisibility(View.GONE);
        // A null or empty lesson list leaves the current adapter in place; only the cache-info
        // area is hidden.
        if (lessonDownLoadModelList == null || lessonDownLoadModelList.size() == 0) {
            return;
        }
        if (lessonDownloadAdapter == null) {
            lessonDownloadAdapter = new LessonDownloadAdapter(this, lessonDownLoadModelList);
            elv_course_and_lesson_download_list.setAdapter(lessonDownloadAdapter);
            // Every lesson group is expanded up front because group clicks are consumed and cannot
            // expand them.
            for (int i = 0; i < lessonDownloadAdapter.getGroupCount(); i++) {
                elv_course_and_lesson_download_list.expandGroup(i);
            }
        } else {
            lessonDownloadAdapter.setDataList(lessonDownLoadModelList);
            lessonDownloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshCourseWareDownloadList() {
        // The no-argument refresh methods only notify an existing adapter; if it has not been
        // created yet, only the cache-info visibility changes.
        rl_system_cache_info_root.setVisibility(View.VISIBLE);
        if (courseDownloadAdapter != null) {
            courseDownloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshLessonDownloadList() {
        rl_system_cache_info_root.setVisibility(View.GONE);
        if (lessonDownloadAdapter != null) {
            lessonDownloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshCourseWareDownloadList(boolean isEnableEdit) {
        rl_system_cache_info_root.setVisibility(View.VISIBLE);
        if (courseDownloadAdapter != null) {
            // Unlike the no-argument variant, this one also pushes the edit flag into the adapter
            // before redrawing.
            courseDownloadAdapter.setCanEdit(isEnableEdit);
            courseDownloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshLessonDownloadList(boolean isEnableEdit) {
        rl_system_cache_info_root.setVisibility(View.GONE);
        if (lessonDownloadAdapter != null) {
            lessonDownloadAdapter.setCanEdit(isEnableEdit);
            lessonDownloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAllSelectTextView(String text) {
        tv_select_all.setText(text);
    }

    @Override
    public void goToLocalPlayerForResult(Intent intent) {
        // Request code 3 is the one matched in onActivityResult.
        startActivityForResult(intent, 3);
    }

    @Override
    public void resetCourseWareDownloadListAdapter(List<CourseWareDownloadInfoModel> courseWareDownloadInfoModelList, boolean isEnableEdit) {
        rl_system_cache_info_root.setVisibility(View.VISIBLE);
        // Always builds a new adapter, unlike refreshCourseWareDownloadList(list), so it replaces
        // whatever adapter the list holds, including a lesson adapter.
        courseDownloadAdapter = new CourseDownloadAdapter(this, courseWareDownloadInfoModelList);
        courseDownloadAdapter.setCanEdit(isEnableEdit);
        elv_course_and_lesson_download_list.setAdapter(courseDownloadAdapter);
    }

    @Override
    public void resetLessonDownloadListAdapter(String courseWareName, List<CourseWareModelDownLoadInfoModel> courseWareModelDownLoadInfoModelList) {
        rl_system_cache_info_root.setVisibility(View.GONE);
        // Entering a courseware sets the title to its name, rebuilds the lesson adapter and
        // expands all of its groups.
        setCourseWareTitle(courseWareName);
        lessonDownloadAdapter = new LessonDownloadAdapter(this, courseWareModelDownLoadInfoModelList);
        elv_course_and_lesson_download_list.setAdapter(lessonDownloadAdapter);
        for (int i = 0; i < lessonDownloadAdapter.getGroupCount(); i++) {
            elv_course_and_lesson_download_list.expandGroup(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the lesson level the key is consumed, returning true, so the activity stays open
            // and shows the course list again.
            if (!courseDownloadListPresenter.isShowCourseWareDownloadView()) {
                courseDownloadListPresenter.backCourseWareDownloadList();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The local server is stopped, and the presenter's download observer and the network
        // receiver unregistered, when the screen is destroyed.
        LocalM3u8Manger.stopLocalM3u8Server();
        courseDownloadListPresenter.unRegistDownloadObserver();
        unregisterReceiver(netStateReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Progress is refreshed only for request 3 with result code 99, and the lesson is
        // identified by the "downloadLessonUrl" extra.
        if (requestCode == 3 && resultCode == 99) {
            courseDownloadListPresenter.refreshWatchLessonProgress(data.getStringExtra("downloadLessonUrl"));
        }
    }

    @Override
    public void setCourseWareTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setTitleRightButtonText(String str) {
        setTitleRightButton("编辑");
    }

    @Override
    public void addWillUseFileSize() {
        storageInfoView.addWillUseFileSize();
    }

    @Override
    public void refreshStorageInfoView() {
        storageInfoView.refreshAcquireStorageInfo();
    }

    @Override
    public void showCacheInfo() {
        rl_system_cache_info_root.setVisibility(View.VISIBLE);
    }

    /**
     * This holds the most recently shown confirm dialog. Each dialog's buttons close that dialog.
     */
    Dialog mDialog;

    /**
     * 确认继续dialog
     *
     * @param onClickListener
     */
    private void showConfirmContinueDialog(final View.OnClickListener onClickListener) {
        // Builds the dialog from the confirm layout with a custom tip text. Confirm dismisses the
        // dialog first and then runs the callback; cancel only closes it.
        View view = View.inflate(this, R.layout.dialog_confirm_buy_course, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        //初始化视图
        ((TextView) view.findViewById(R.id.tv_tips)).setText("移动网络下载将使用大量流量，是否继续？");
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClickListener.onClick(v);
            }
        });
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        mDialog = dialog;
        mDialog.setContentView(view);
        mDialog.show();
    }

    private void registerNetStateReceiver() {
        //设置接收广播的类型
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //创建广播接收者对象
        netStateReceiver = new ConnectionChangeReceiver();
        //注册广播接收者
        registerReceiver(netStateReceiver, filter);
    }

    //网络状态广播接收者
    private ConnectionChangeReceiver netStateReceiver;

    /**
     * Reacts only when mobile data is connected and Wi-Fi is not. In that case, if a download is
     * running, it stops the download service. It then shows a toast if mobile-network downloading
     * is off in settings, or otherwise asks whether to resume over mobile data.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取手机的连接服务管理器，这里是连接管理器类

            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // For example, with both Wi-Fi and mobile connected nothing happens; with mobile only,
            // running downloads are handled below.
            if (mobNetInfo != null && mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                //仅使用移动网络且有下载中的任务时，先停止下载
                if (courseDownloadListPresenter.isHaveDownloading()) {

                    // Downloads are stopped before the user is asked, so cancelling the dialog
                    // leaves them stopped; only confirming calls startDownload.
                    courseDownloadListPresenter.stopDownloadService();
                    if (!BusinessUtils.isAllowMobileNetworkDownload()) {
                        Toast.makeText(context, "您没有开启移动网络下载功能，如有需要请在\"我–设置\"页面中开启", Toast.LENGTH_LONG).show();
                    } else {
                        showConfirmContinueDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                courseDownloadListPresenter.startDownload();
                            }
                        });
                    }
                }

            }

        }
    }

}
