/*
 * Backs an expandable list of units and their courses from one CourseStructureResult. Each unit in
 * getUnitList() is a group, and each entry of that unit's getCourseList() is a child. getGroupView
 * draws the unit header with an open or closed icon and connector lines. getChildView draws the
 * course name, its question count and its connector, and wires the row button to open
 * ActivityClassAnswer with that course's code. Every method reads the current
 * courseStructureResult on each call, so a later setCourseStructureResult changes what the
 * following calls see.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.entity.exam.Outline;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityClassAnswer;
import com.belvovio.kegongchang.utils.ToastUtils;

public class FavoriteExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Single source for every count, row and click lookup; it and its unit list must be non-null
     * before the list first calls getGroupCount.
     */
    private CourseStructureResult courseStructureResult;

    public FavoriteExpandableListAdapter(Context context, CourseStructureResult courseStructureResult) {
        this.context = context;
        this.courseStructureResult = courseStructureResult;

    }

    @Override
    public int getGroupCount() {
        return courseStructureResult.getUnitList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return courseStructureResult.getUnitList().get(groupPosition).getCourseList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseStructureResult.getUnitList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseStructureResult.getUnitList().get(groupPosition).getCourseList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so index 1 of unit 0 and index 1 of unit 3 both
        // get id 1; only the group and child positions together pick out a course.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder groupHolder;
        // A new row is inflated and its views looked up once; a recycled row carries its
        // GroupHolder in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_mytest_group, null);
            groupHolder = new GroupHolder();
            groupHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            groupHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            groupHolder.parent_line_down = (TextView) convertView.findViewById(R.id.parent_line_down);
            groupHolder.tv_half_list_line = (TextView) convertView.findViewById(R.id.tv_half_list_line);
            groupHolder.tv_full_list_line = (TextView) convertView.findViewById(R.id.tv_full_list_line);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Each branch sets the icon and all three lines, since a recycled row may still show
        // another group's state. Expanded shows the close icon, the line down to the children and
        // the half bottom line; collapsed shows the open icon and the full bottom line.
        if (isExpanded) {
            groupHolder.iv_icon.setImageResource(R.drawable.icon_first_group_close);
            groupHolder.parent_line_down.setVisibility(View.VISIBLE);
            groupHolder.tv_full_list_line.setVisibility(View.GONE);
            groupHolder.tv_half_list_line.setVisibility(View.VISIBLE);
        } else {
            groupHolder.iv_icon.setImageResource(R.drawable.icon_first_group_open);
            groupHolder.parent_line_down.setVisibility(View.INVISIBLE);
            groupHolder.tv_full_list_line.setVisibility(View.VISIBLE);
            groupHolder.tv_half_list_line.setVisibility(View.GONE);

        }
        groupHolder.tv_title.setText(courseStructureResult.getUnitList().get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ItemHolder itemHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_wrong_child_item, null);
            itemHolder = new ItemHolder();
            itemHolder.txtButton = (ImageView) convertView.findViewById(R.id.txtButton);
            itemHolder.tv_child_item = (TextView) convertView.findViewById(R.id.tv_child_item);
            itemHolder.child_line_top = (TextView) convertView.findViewById(R.id.child_line_top);
            itemHolder.child_line_down = (TextView) convertView.findViewById(R.id.child_line_down);
            itemHolder.tv_right_line = (TextView) convertView.findViewById(R.id.tv_right_line);
            itemHolder.dotted_line = (TextView) convertView.findViewById(R.id.dotted_line);
            itemHolder.full_line = (TextView) convertView.findViewById(R.id.full_line);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // The course entry is read as Outline for its name and question count; an element of
        // another type would throw ClassCastException here.
        Outline courseEx = (Outline) courseStructureResult.getUnitList().get(groupPosition).getCourseList().get(childPosition);
        itemHolder.tv_child_item.setText(courseEx.getName());
        // Concatenating with an empty string passes text; an int handed straight to setText would
        // be taken as a string resource id.
        itemHolder.tv_right_line.setText("" + courseEx.getQuestionCount());

        // Last course of the unit closes off the group. With 3 courses, childPosition 2 hides the
        // down connector and the dotted line and shows the full line, while positions 0 and 1 take
        // the else branch. Both branches set all three views because rows are recycled.
        if (childPosition == courseStructureResult.getUnitList().get(groupPosition).getCourseList().size() - 1) {
            itemHolder.child_line_down.setVisibility(View.INVISIBLE);
            itemHolder.dotted_line.setVisibility(View.INVISIBLE);
            itemHolder.full_line.setVisibility(View.VISIBLE);
        } else {
            itemHolder.dotted_line.setVisibility(View.VISIBLE);
            itemHolder.child_line_down.setVisibility(View.VISIBLE);
            itemHolder.full_line.setVisibility(View.INVISIBLE);
        }


        // Opens the answer screen for the tapped course
        itemHolder.txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so a recycled row's button uses the
                // positions of the course it shows now.
                ToastUtils.showToast("当前点击" + groupPosition + "子项" + childPosition);
                Intent intent = new Intent(context, ActivityClassAnswer.class);
                Bundle bundle = new Bundle();
                // The code is looked up at click time from whatever courseStructureResult holds
                // then, using the captured positions, and is passed to the answer screen under the
                // key code.
                bundle.putString("code", courseStructureResult.getUnitList().get(groupPosition).getCourseList().get(childPosition).getCode());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    class ItemHolder {
        public ImageView txtButton;
        public TextView tv_child_item;
        public TextView child_line_top;
        public TextView child_line_down;
        public TextView tv_right_line;
        public ImageView img;
        public TextView dotted_line;
        public TextView full_line;

    }

    class GroupHolder {
        public TextView tv_title;
        public ImageView iv_icon;
        public TextView parent_line_down;
        public TextView tv_half_list_line;
        public TextView tv_full_list_line;

    }

    /**
     * Only swaps the reference. Rows already on screen keep the old data until the list asks the
     * adapter again, for example after notifyDataSetChanged.
     */
    public void setCourseStructureResult(CourseStructureResult courseStructureResult) {
        this.courseStructureResult = courseStructureResult;
    }
}
