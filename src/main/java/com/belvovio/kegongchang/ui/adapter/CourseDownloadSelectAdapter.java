/*
 * Feeds an ExpandableListView with course-ware modules as groups and their lessons as children, so
 * the user can pick lessons to download. Group rows show the module name. Child rows show the
 * lesson name, its size in MB, a finished-download marker and a three-state check icon. Both row
 * kinds reuse recycled views through a holder kept in the view's tag. The adapter reads the list
 * it was given directly, so changes to that list, or a new list from setDataList, appear only
 * after the owner refreshes the view.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.ui.model.CourseWareModelDownLoadModel;
import com.belvovio.kegongchang.ui.model.LessonDownLoadModel;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.StorageUtils;

import java.util.List;

public class CourseDownloadSelectAdapter extends BaseExpandableListAdapter{
    private Context context;
    //课件模块列表，每个模块包含其课时列表
    private List<CourseWareModelDownLoadModel> courseWareModelDownLoadModelList;

    public CourseDownloadSelectAdapter(Context context, List<CourseWareModelDownLoadModel> courseWareModelDownLoadModelList) {
        this.context = context;
        this.courseWareModelDownLoadModelList = courseWareModelDownLoadModelList;
    }

    @Override
    public int getGroupCount() {
        return courseWareModelDownLoadModelList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return courseWareModelDownLoadModelList.get(groupPosition).lessonDownLoadModelList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseWareModelDownLoadModelList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseWareModelDownLoadModelList.get(groupPosition).lessonDownLoadModelList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which hasStableIds reports as stable; child ids
        // restart at 0 in each group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder stored in the tag only when there is no recycled
        // view; otherwise the holder is read back from the tag, so findViewById runs once per row
        // view.
        CourseWareViewHolder courseWareViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlistview_group_courseware,null);
            courseWareViewHolder = new CourseWareViewHolder();
            courseWareViewHolder.tv_course_ware_model_name = (TextView) convertView.findViewById(R.id.tv_course_ware_model_name);
            convertView.setTag(courseWareViewHolder);
        } else {
            courseWareViewHolder = (CourseWareViewHolder) convertView.getTag();
        }

        //设置数据
        courseWareViewHolder.tv_course_ware_model_name.setText(courseWareModelDownLoadModelList.get(groupPosition).courseWareModelName);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LessonViewHolder lessonViewHolder = null;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exlistview_child_lesson,null);
            lessonViewHolder = new LessonViewHolder();
            lessonViewHolder.iv_check_download = (ImageView) convertView.findViewById(R.id.iv_check_download);
            lessonViewHolder.tv_lesson_download_filesize = (TextView) convertView.findViewById(R.id.tv_lesson_download_filesize);
            lessonViewHolder.tv_lesson_name = (TextView) convertView.findViewById(R.id.tv_lesson_name);
            lessonViewHolder.iv_already_download = (ImageView) convertView.findViewById(R.id.iv_already_download);
            convertView.setTag(lessonViewHolder);
        }else{
            lessonViewHolder = (LessonViewHolder) convertView.getTag();
        }

        //绑定数据
        LessonDownLoadModel lessonDownLoadModel = courseWareModelDownLoadModelList.get(groupPosition).lessonDownLoadModelList.get(childPosition);

        //设置下载状态
        if(lessonDownLoadModel.isDownloadFinished()) {
            //已下载完成的
            lessonViewHolder.iv_already_download.setVisibility(View.VISIBLE);
        }else{
            lessonViewHolder.iv_already_download.setVisibility(View.GONE);
        }

        // There are three icon states: a lesson that cannot join the download list shows the
        // "already" icon whatever isSelected holds; otherwise isSelected picks the selected or
        // unselected icon.
        if(!lessonDownLoadModel.isCanJoinDownloadList()) {
            //不可被选择的
            lessonViewHolder.iv_check_download.setImageResource(R.drawable.check_course_download_already);
        }else{
            //可被选择的
            if(lessonDownLoadModel.isSelected) {
                lessonViewHolder.iv_check_download.setImageResource(R.drawable.check_course_download_select);
            }else{
                lessonViewHolder.iv_check_download.setImageResource(R.drawable.check_course_download_select_no);
            }
        }
        lessonViewHolder.tv_lesson_name.setText(lessonDownLoadModel.lessonName);
        // totalFileSize holds bytes; StorageUtils converts it to MB and BusinessUtils.formatFloat
        // turns that float into the text shown before the "MB" suffix.
        float teFileSize = StorageUtils.convertByteToMB(lessonDownLoadModel.totalFileSize);
        lessonViewHolder.tv_lesson_download_filesize.setText(BusinessUtils.formatFloat(teFileSize) + "MB");

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child click events for every lesson row, including
        // rows that cannot join the download list.
        return true;
    }

    public void setDataList(List<CourseWareModelDownLoadModel> courseWareModelDownLoadModelList) {
        // Swaps the backing list without notifying; call notifyDataSetChanged afterwards so the
        // list re-reads its counts and rows.
        this.courseWareModelDownLoadModelList = courseWareModelDownLoadModelList;
    }

}
