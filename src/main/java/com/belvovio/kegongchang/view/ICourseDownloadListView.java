package com.belvovio.kegongchang.view;

import android.content.Intent;

import com.belvovio.kegongchang.ui.model.CourseWareDownloadInfoModel;
import com.belvovio.kegongchang.ui.model.CourseWareModelDownLoadInfoModel;

import java.util.List;

/**
 * @ClassName: ICourseDownloadListView
 * @Description: ICourseDownloadListView
 */
public interface ICourseDownloadListView extends IBaseView {

    // 刷新课件列表
    void refreshCourseWareDownloadList();

    // 刷新课件列表
    void refreshCourseWareDownloadList(boolean isOrderBySize);

    // 刷新课件下载列表
    void refreshCourseWareDownloadList(List<CourseWareDownloadInfoModel> downloadInfoModelList);

    // 重置课件下载列表的Adapter
    void resetCourseWareDownloadListAdapter(List<CourseWareDownloadInfoModel> downloadInfoModelList, boolean isOrderBySize);

    // 隐藏其他全部选择按钮
    void hideAllSelectButtons();

    // 显示全部选择按钮
    void showAllSelectButtons();

    // 设置全选按钮文本
    void setAllSelectTextView(String msg);

    // 设置课件的标题
    void setCourseWareTitle(String msg);

    // 刷新课时下载列表
    void refreshLessonDownloadList();

    // 刷新课时下载列表
    void refreshLessonDownloadList(boolean isOrderBySize);

    // 刷新课时下载列表
    void refreshLessonDownloadList(List<CourseWareModelDownLoadInfoModel> lessonModelList);

    // 重置Adapter
    void resetLessonDownloadListAdapter(String courseId, List<CourseWareModelDownLoadInfoModel> lessonModelList);

    // 刷新存储信息
    void refreshStorageInfoView();

    // 跳转到离线播放器
    void goToLocalPlayerForResult(Intent intent);

    // 设置标题右边按钮的文本
    void setTitleRightButtonText(String msg);

    // 显示缓存信息
    void showCacheInfo();

    // 累加应用所有占用空间
    void addWillUseFileSize();
}
