package com.belvovio.kegongchang.view;

import com.belvovio.kegongchang.ui.model.CourseWareModelDownLoadModel;

import java.util.List;

/**
 * @ClassName: ICourseDownloadSelectListView
 * @Description: ICourseDownloadSelectListView
 */
public interface ICourseDownloadSelectListView extends IBaseView {

    // 刷新Adapter
    void refreshDownloadSelectList();

    // 刷新Adapter
    void refreshDownloadSelectList(List<CourseWareModelDownLoadModel> videoModelList);

    // 关闭自己
    void closeSelf();

    // 设置全选按钮文本
    void setAllSelectTextView(String msg);

    // 刷新现在用的文件大小和跟新  已缓存文件大小
    void refreshWillUseFileSize(long willUseFileSize);
}
