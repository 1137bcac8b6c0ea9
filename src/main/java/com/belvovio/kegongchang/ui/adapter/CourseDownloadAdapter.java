/*
 * Lists downloadable courseware as a single-level expandable list: each group row is one
 * CourseWareDownloadInfoModel and no group has children. Each bind shows the name, the watch
 * state, and a selection checkbox when edit mode is on. It then shows either a live progress bar
 * under a mask while downloading, or a summary of cached lessons and size otherwise.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.ui.model.CourseWareDownloadInfoModel;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.StorageUtils;

import java.util.List;

public class CourseDownloadAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CourseWareDownloadInfoModel> courseWareDownloadInfoModelList;
    private boolean isCanEdit;//当统一手动点击编辑后修改每个item

    public CourseDownloadAdapter(Context context, List<CourseWareDownloadInfoModel> courseWareDownloadInfoModelList) {
        this.context = context;
        this.courseWareDownloadInfoModelList = courseWareDownloadInfoModelList;
    }

    /**
     * Only stores the flag; rows pick it up on their next bind, so notifyDataSetChanged must
     * follow for visible rows to change.
     */
    public void setCanEdit(boolean isCanEdit) {
        this.isCanEdit = isCanEdit;
    }

    @Override
    public int getGroupCount() {
        // The list must be non-null, since size is called on it directly.
        return courseWareDownloadInfoModelList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children per group makes the list behave as flat, so getChild and getChildView are
        // never asked for a row.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseWareDownloadInfoModelList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseWareDownloadViewHolder courseWareDownloadViewHolder;
        // Views are looked up once per inflated row and kept in the holder tag; recycled rows
        // reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlistview_download_course_ware, null);
            courseWareDownloadViewHolder = new CourseWareDownloadViewHolder();
            courseWareDownloadViewHolder.tv_course_ware_name = (TextView) convertView.findViewById(R.id.tv_course_ware_model_name);
            //课件软件的图标
            courseWareDownloadViewHolder.tv_course_ware_icon_name = (TextView) convertView.findViewById(R.id.tv_course_ware_icon_name);
            courseWareDownloadViewHolder.tv_course_ware_lessons_info = (TextView) convertView.findViewById(R.id.tv_course_ware_lessons_info);
            courseWareDownloadViewHolder.iv_check_edit = (ImageView) convertView.findViewById(R.id.iv_check_edit);
            //蒙版
            courseWareDownloadViewHolder.fl_mask_downloading = (FrameLayout) convertView.findViewById(R.id.fl_mask_downloading);
            //下载进度条
            courseWareDownloadViewHolder.pb_course_ware_download_progress = (ProgressBar) convertView.findViewById(R.id.pb_course_ware_download_progress);
            //在看课件的状态
            courseWareDownloadViewHolder.tv_watch_course_state = (TextView) convertView.findViewById(R.id.tv_watch_course_state);
            convertView.setTag(courseWareDownloadViewHolder);
        } else {
            courseWareDownloadViewHolder = (CourseWareDownloadViewHolder) convertView.getTag();
        }

        CourseWareDownloadInfoModel courseWareDownloadInfoModel = courseWareDownloadInfoModelList.get(groupPosition);
        courseWareDownloadViewHolder.tv_course_ware_name.setText(courseWareDownloadInfoModel.courseWareName);
        courseWareDownloadViewHolder.tv_course_ware_icon_name.setText(courseWareDownloadInfoModel.courseWareName);
        courseWareDownloadViewHolder.tv_watch_course_state.setText(courseWareDownloadInfoModel.getWatchState());

        // The checkbox is hidden outside edit mode; in edit mode it shows the selected or
        // unselected image according to isSelected.
        if (isCanEdit) {//编辑状态
            courseWareDownloadViewHolder.iv_check_edit.setVisibility(View.VISIBLE);
            if (courseWareDownloadInfoModel.isSelected) {//被选择
                courseWareDownloadViewHolder.iv_check_edit.setImageResource(R.drawable.check_course_download_select);
            } else {//没有被选择
                courseWareDownloadViewHolder.iv_check_edit.setImageResource(R.drawable.check_course_download_select_no);
            }
        } else {//非编辑状态
            courseWareDownloadViewHolder.iv_check_edit.setVisibility(View.GONE);
        }

        // While downloading, the bar's max and progress are the total and finished byte counts
        // cast to int. The label shows finished over total lessons and the finished size converted
        // to MB.
        if (courseWareDownloadInfoModel.isDownloading) {//正在下载
            courseWareDownloadViewHolder.pb_course_ware_download_progress.setVisibility(View.VISIBLE);
            courseWareDownloadViewHolder.fl_mask_downloading.setVisibility(View.VISIBLE);
            courseWareDownloadViewHolder.pb_course_ware_download_progress.setMax((int) courseWareDownloadInfoModel.totalModelSize);
            courseWareDownloadViewHolder.pb_course_ware_download_progress.setProgress((int) courseWareDownloadInfoModel.downLoadFinishModelSize);
            float currentFileSizeMB = StorageUtils.convertByteToMB(courseWareDownloadInfoModel.downLoadFinishModelSize);
            courseWareDownloadViewHolder.tv_course_ware_lessons_info.setText("缓存 " + courseWareDownloadInfoModel.downLoadFinishLessonCount + "/" + courseWareDownloadInfoModel.totalLessonCount + " | 大小" + BusinessUtils.formatFloat(currentFileSizeMB) + "MB");
        } else {
            courseWareDownloadViewHolder.pb_course_ware_download_progress.setVisibility(View.GONE);
            courseWareDownloadViewHolder.fl_mask_downloading.setVisibility(View.GONE);
            //转换 bytes -->MB
            float currentFileSizeMB = StorageUtils.convertByteToMB(courseWareDownloadInfoModel.downLoadFinishModelSize);
            if (currentFileSizeMB == 0) {
                currentFileSizeMB = StorageUtils.convertByteToMB(courseWareDownloadInfoModel.totalModelSize);
            }
            int downLoadFinishLessonCount = courseWareDownloadInfoModel.downLoadFinishLessonCount;
            // When every lesson is cached the count appears alone, e.g. 5 of 5 shows "缓存 5"
            // instead of "5/5".
            if (courseWareDownloadInfoModel.downLoadFinishLessonCount == courseWareDownloadInfoModel.totalLessonCount) {
                courseWareDownloadViewHolder.tv_course_ware_lessons_info.setText("缓存 " + courseWareDownloadInfoModel.totalLessonCount + " | 大小" + BusinessUtils.formatFloat(currentFileSizeMB) + "MB");
            } else {
                courseWareDownloadViewHolder.tv_course_ware_lessons_info.setText("缓存 " + courseWareDownloadInfoModel.downLoadFinishLessonCount + "/" + courseWareDownloadInfoModel.totalLessonCount + " | 大小" + BusinessUtils.formatFloat(currentFileSizeMB) + "MB");
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Never called, because getChildrenCount is always 0.
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Replaces the list reference without notifying the view; call notifyDataSetChanged afterwards
     * so rows rebind against the new list.
     */
    public void setDataList(List<CourseWareDownloadInfoModel> courseWareDownloadInfoModelList) {
        this.courseWareDownloadInfoModelList = courseWareDownloadInfoModelList;
    }
}
