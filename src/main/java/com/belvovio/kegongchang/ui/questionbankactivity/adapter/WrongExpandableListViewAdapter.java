/*
 * Feeds a two-level expandable list in which the groups are the units of a CourseStructureResult
 * and the children are each unit's getCourseEXList entries. Group and child rows are inflated only
 * when no row is passed in, keep their holders in the view tag, and are rebound on every call. The
 * expanded flag and the last-child test decide which connector lines show. Tapping a child's
 * button starts ActivityClassAnswer with a code taken from the same unit, and
 * setCourseStructureResult swaps the data that every count and lookup reads.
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
import com.belvovio.kegongchang.utils.LayoutUtil;
import com.belvovio.kegongchang.utils.ToastUtils;

/**
 * 错题列表的Adapter
 */
public class WrongExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Read by every count, item and bind call, so it must be non-null before the list asks for
     * groups.
     */
    private CourseStructureResult courseStructureResult;
    LayoutUtil mlayoutUtilUtil;

    public WrongExpandableListViewAdapter(Context context, CourseStructureResult courseStructureResult) {
        this.context = context;
        this.courseStructureResult = courseStructureResult;

        mlayoutUtilUtil = new LayoutUtil();
    }

    @Override
    public int getGroupCount() {
        return courseStructureResult.getUnitList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return courseStructureResult.getUnitList().get(groupPosition).getCourseEXList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseStructureResult.getUnitList().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return courseStructureResult.getUnitList().get(groupPosition).getCourseEXList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions: group i has id i, and each child's id is its index within its
        // group.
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

        LayoutInflater infater = null;
        GroupHolder groupHolder = null;
        // Only a fresh row is inflated and given a holder in its tag; a recycled row gets its
        // holder back from the tag, so every view below must be set on each call.
        if (convertView == null) {
            infater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_mytest_group, null);
            groupHolder = new GroupHolder();
            groupHolder.tv_title = convertView.findViewById(R.id.tv_title);
            groupHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            groupHolder.parent_line_down = convertView.findViewById(R.id.parent_line_down);

            groupHolder.tv_half_list_line = convertView.findViewById(R.id.tv_half_list_line);
            groupHolder.tv_full_list_line = convertView.findViewById(R.id.tv_full_list_line);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // An expanded group shows the down connector and the half line. A collapsed group hides
        // the connector with INVISIBLE, which keeps its space, and shows the full line instead.
        // Both branches set all four views because the row may still carry another group's state.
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

        LayoutInflater infater = null;
        ItemHolder childhold = null;
        if (convertView == null) {
            infater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_wrong_child_item, null);
            childhold = new ItemHolder();
            childhold.txtButton = convertView.findViewById(R.id.txtButton);
            childhold.tv_child_item = convertView.findViewById(R.id.tv_child_item);
            childhold.child_line_top = convertView.findViewById(R.id.child_line_top);
            childhold.child_line_down = convertView.findViewById(R.id.child_line_down);
            childhold.tv_right_line = convertView.findViewById(R.id.tv_right_line);
            childhold.dotted_line = convertView.findViewById(R.id.dotted_line);
            childhold.full_line = convertView.findViewById(R.id.full_line);

            convertView.setTag(childhold);
        } else {
            childhold = (ItemHolder) convertView.getTag();
        }

        // Reads the child from getCourseEXList, the same list that getChildrenCount sizes, and
        // shows its name and question count.
        Outline outlineNode = courseStructureResult.getUnitList().get(groupPosition).getCourseEXList().get(childPosition);
        childhold.tv_child_item.setText(outlineNode.getName());
        childhold.tv_right_line.setText( outlineNode.getQuestionCount() + "");

        // 如果该子项是当前组的最后一项
        if (childPosition == courseStructureResult.getUnitList().get(groupPosition).getCourseEXList().size() - 1) {
            // On the last child the down connector and the dotted line are hidden and the full
            // line closes the group; with 3 children, only index 2 takes this branch.
            childhold.child_line_down.setVisibility(View.INVISIBLE);
            childhold.dotted_line.setVisibility(View.INVISIBLE);
            childhold.full_line.setVisibility(View.VISIBLE);
        } else {
            childhold.dotted_line.setVisibility(View.VISIBLE);
            childhold.child_line_down.setVisibility(View.VISIBLE);
            childhold.full_line.setVisibility(View.INVISIBLE);
        }
        // A new listener replaces the old one on each bind and captures this call's positions, so
        // a recycled row opens the item it now shows.
        childhold.txtButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.showToast("当前点击" + groupPosition + "子项" + childPosition);

                Intent intent = new Intent(context, ActivityClassAnswer.class);
                Bundle bundle = new Bundle();
                // The code comes from getCourseList at the same child index, not from
                // getCourseEXList, so getCourseList must have an entry at every index the group
                // shows, or get throws.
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


    /**
     * Views of one unit header row, kept in that row's tag.
     */
    class GroupHolder {
        public TextView tv_title;
        public ImageView iv_icon;

        public TextView parent_line_down;
        public TextView tv_half_list_line;
        public TextView tv_full_list_line;
    }

    /**
     * Views of one outline row, kept in that row's tag.
     */
    class ItemHolder {
        public ImageView txtButton;
        public TextView tv_child_item;
        public ImageView img;

        public TextView child_line_top;
        public TextView child_line_down;

        public TextView tv_right_line;

        public TextView dotted_line;
        public TextView full_line;
    }

    /**
     * Only swaps the reference and notifies nothing, so rows show the new data once the caller
     * triggers a refresh such as notifyDataSetChanged.
     */
    public void setCourseStructureResult(CourseStructureResult courseStructureResult) {
        this.courseStructureResult = courseStructureResult;
    }
}
