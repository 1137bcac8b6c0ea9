/*
 * Shows a course's lessons in an expandable list so the user can tick them for offline caching,
 * then sends the chosen set to the download queue after a network check. initData passes the
 * intent extras to the presenter. The presenter owns the list and the selection, and answers
 * through the view methods refreshDownloadSelectList, setAllSelectTextView, refreshWillUseFileSize
 * and closeSelf. Lesson clicks and the select-all button go straight to the presenter; the
 * activity only redraws the adapter and the storage bar. The confirm button runs
 * showCannotDownloadInMobileState, which checks the mobile-download setting and the connection
 * type before anything is queued.
 */
package com.belvovio.kegongchang.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovio.kegongchang.Presenter.CourseDownloadSelectListPresenter;
import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.base.BaseActivity2;
import com.belvovio.kegongchang.customview.StorageInfoView;
import com.belvovio.kegongchang.entity.course.CourseContent;
import com.belvovio.kegongchang.ui.adapter.CourseDownloadSelectAdapter;
import com.belvovio.kegongchang.ui.model.CourseWareModelDownLoadModel;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.NetworkStateManager;
import com.belvovio.kegongchang.utils.ToastUtils;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;
import com.belvovio.kegongchang.view.ICourseDownloadSelectListView;
import com.jiongbull.jlog.JLog;

import java.util.List;

/**
 * 课程缓存选择列表 Activity
 */
public class ActivityCourseDownloadSelectList extends BaseActivity2 implements ICourseDownloadSelectListView {

    /**
     * Built in the field initializer with this activity as its view, so it already exists when
     * onCreate runs the init steps.
     */
    private CourseDownloadSelectListPresenter courseDownloadSelectListPresenter = new CourseDownloadSelectListPresenter(this);
    private CourseDownloadSelectAdapter courseDownloadSelectAdapter;
    private ExpandableListView elv_course_download_select_list;
    private StorageInfoView storageInfoView;
    private TextView tv_select_confirm;
    private TextView tv_select_all;
    private String courseWareId;
    private String courseWareCode;
    private String skillPointId;
    private String studyResultMapStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_download_select_list);
        // initView has to come first, because initEvent and initData both use the views it looks
        // up.
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initView() {
        super.initView();
        setBackImg(R.drawable.button_back_normal);
        setTitle("离线缓存");
        RelativeLayout rl_system_cache_info_root = (RelativeLayout) findViewById(R.id.rl_system_cache_info_root);
        // StorageInfoView wraps the root layout made visible on the next line; later it shows the
        // space the current selection will take, through refreshWillUseFileSize.
        storageInfoView = new StorageInfoView(rl_system_cache_info_root);
        rl_system_cache_info_root.setVisibility(View.VISIBLE);
        elv_course_download_select_list = (ExpandableListView) findViewById(R.id.elv_course_download_select_list);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_select_confirm = (TextView) findViewById(R.id.tv_select_confirm);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        elv_course_download_select_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping a header never collapses or
                // expands it; every group is expanded once in initData.
                return true;
            }
        });
        elv_course_download_select_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks the child click as handled; the selection change itself is
                // kept by the presenter, not by the list view.
                courseDownloadSelectListPresenter.selectLesson(groupPosition, childPosition);
                return true;
            }
        });
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label, which setAllSelectTextView sets, goes to the
                // presenter so it can tell which action this press stands for.
                courseDownloadSelectListPresenter.selectAll(((TextView) v).getText().toString());
            }
        });
        tv_select_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded after the check whatever its outcome, even when
                // nothing is queued.
                showCannotDownloadInMobileState(ActivityCourseDownloadSelectList.this);
                TencentMtaUtils.trackEventWithProduct(ActivityCourseDownloadSelectList.this, "downloadVideo");
            }
        });
    }

    /**
     * 初始数据
     */
    @Override
    protected void initData() {
        super.initData();
        CourseContent courseBean = (CourseContent) getIntent().getSerializableExtra("courseContent");
        courseWareId = getIntent().getStringExtra("courseWareId");
        String courseWareName = getIntent().getStringExtra("courseWareName");
        courseWareCode = getIntent().getStringExtra("courseWareCode");
        skillPointId = getIntent().getStringExtra("skillPointId");
        studyResultMapStr = getIntent().getStringExtra("studyResultMapStr");
        JLog.e("详情页的学习进度" + studyResultMapStr);
        // The list does not come back from this call; it reaches the screen later through
        // refreshDownloadSelectList.
        courseDownloadSelectListPresenter.loadDownloadSelectList(courseBean, courseWareId, courseWareName, skillPointId, studyResultMapStr);
        courseDownloadSelectListPresenter.setCourseWareCode(courseWareCode);
        // runOnUiThread from a worker thread posts to the main queue, so the loop runs after
        // onCreate returns. It needs courseDownloadSelectAdapter to have been created by
        // refreshDownloadSelectList by then.
        new Thread() {
            @Override
            public void run() {
                super.run();
                ActivityCourseDownloadSelectList.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Expands every group, which matches the group-click listener that stops
                        // the user from toggling them.
                        for (int i = 0; i < courseDownloadSelectAdapter.getGroupCount(); i++) {
                            elv_course_download_select_list.expandGroup(i);
                        }
                    }
                });
            }

        }.start();

    }

    /**
     * 刷新下载列表
     *
     * @param courseWareModelDownLoadModelList 下载列表实体
     */
    @Override
    public void refreshDownloadSelectList(List<CourseWareModelDownLoadModel> courseWareModelDownLoadModelList) {
        // The first call creates and attaches the adapter. Later calls swap its data and notify,
        // so the same adapter stays attached to the list.
        if (courseDownloadSelectAdapter == null) {
            courseDownloadSelectAdapter = new CourseDownloadSelectAdapter(this, courseWareModelDownLoadModelList);
            elv_course_download_select_list.setAdapter(courseDownloadSelectAdapter);
        } else {
            courseDownloadSelectAdapter.setDataList(courseWareModelDownLoadModelList);
            courseDownloadSelectAdapter.notifyDataSetChanged();
        }
        // Recomputed after each refresh so the storage bar follows the new list.
        courseDownloadSelectListPresenter.calStorageInfo();
    }

    /**
     * 刷新下载列表
     */
    @Override
    public void refreshDownloadSelectList() {
        // Used when only the selection changed: it redraws from the adapter's existing data. If no
        // adapter exists yet, only the storage recalculation runs.
        if (courseDownloadSelectAdapter != null) {
            courseDownloadSelectAdapter.notifyDataSetChanged();
        }
        courseDownloadSelectListPresenter.calStorageInfo();
    }

    /**
     * 设置全选按钮的文字
     *
     * @param selectStr 全选文字
     */
    @Override
    public void setAllSelectTextView(String selectStr) {
        tv_select_all.setText(selectStr);
    }

    /**
     * 刷新将占用的空间
     *
     * @param totalFileSize 将占用的空间
     */
    @Override
    public void refreshWillUseFileSize(long totalFileSize) {
        storageInfoView.refreshWillUseFileSize(totalFileSize);
    }

    /**
     * 关闭页面
     */
    @Override
    public void closeSelf() {
        this.finish();
    }

    /**
     * Holds the most recent confirm dialog so its cancel button can close it; each call to
     * showConfirmContinueDialog replaces it.
     */
    Dialog mDialog;

    /**
     * With mobile download off, a mobile-only connection shows a toast pointing to settings, Wi-Fi
     * submits the queue, and no connection does nothing. With it on, Wi-Fi submits at once, mobile
     * asks for confirmation first, and no connection shows a "no network" toast.
     */
    public void showCannotDownloadInMobileState(Context context) {
        NetworkStateManager nsm = NetworkStateManager.instance();
        // NetworkStateManager is initialised with the context before its connection state is read.
        nsm.init(context);
        if (!BusinessUtils.isAllowMobileNetworkDownload()) {
            // The connected-but-not-Wi-Fi case is tested first, so the else branch only submits
            // when Wi-Fi is up.
            if (nsm.isNetworkConnected() && !nsm.isWifiConnected()) {
                Toast.makeText(context, "您没有开启移动网络下载功能，如有需要请在\"我–设置\"页面中开启", Toast.LENGTH_LONG).show();
            } else if (nsm.isWifiConnected()) {
                courseDownloadSelectListPresenter.submitDownloadQueue();
            }
        } else {
            if (nsm.isNetworkConnected()) {
                if (!nsm.isWifiConnected()) {
                    showConfirmContinueDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            courseDownloadSelectListPresenter.submitDownloadQueue();
                        }
                    });
                } else {
                    courseDownloadSelectListPresenter.submitDownloadQueue();
                }
            } else {
                ToastUtils.showToast("没有检测到网络");
            }

        }
    }

    /**
     * Reuses the buy-course confirm layout with a data-usage warning; the confirm button runs
     * whatever action the caller passes in.
     */
    private void showConfirmContinueDialog(View.OnClickListener onClickListener) {
        View dialogView = View.inflate(this, R.layout.dialog_confirm_buy_course, null);
        TextView tv_tishi = (TextView) dialogView.findViewById(R.id.tv_tips);
        tv_tishi.setText("移动网络下载将使用大量流量，是否继续？");
        TextView btn_confirm = (TextView) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(onClickListener);
        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is read only when cancel is clicked, and by then the assignment below
                // has set it to this dialog.
                mDialog.cancel();
            }
        });
        mDialog = new Dialog(this, R.style.dialog);
        mDialog.setContentView(dialogView);
        mDialog.show();
    }
}
