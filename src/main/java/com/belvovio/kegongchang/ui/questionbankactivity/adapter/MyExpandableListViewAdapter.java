/*
 * Supplies an expandable list of units and their courses from a CourseStructureResult. Each unit
 * from getUnitList() is a group, and each entry of its getCourseList() is a child. getGroupView
 * draws the unit title with an open or closed icon and connector lines, and getChildView draws the
 * course name with a dotted or full bottom line. No clicks are handled here. The data is set at
 * construction and read fresh on every call.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.CourseChild;
import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.entity.exam.Outline;
import com.belvovio.kegongchang.utils.LayoutUtil;

import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Set only in the constructor; all counts and rows are read from it, so it and its unit list
     * must be non-null.
     */
    private CourseStructureResult courseStructureResult;

    private static String TAG = "MyExpandableListViewAdapter";
    /**
     * Holder for the group row being bound. It is kept as a field and overwritten on each
     * getGroupView call, while each row's own holder stays in that row's tag.
     */
    GroupHolder groupHolder = null;
    LayoutUtil mlayoutUtilUtil;
    private List<String> group_list;
    private List<String> child_list;
    private List<List<CourseChild>> item_list;


    public MyExpandableListViewAdapter(Context context, CourseStructureResult unitListBean) {
        this.context = context;
        this.courseStructureResult = unitListBean;
        mlayoutUtilUtil = new LayoutUtil();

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
        // Child ids restart at 0 in every group, so only the group and child positions together
        // identify a course.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The unit is fetched up front because the expanded branch needs its course count.
        final Outline outline = courseStructureResult.getUnitList().get(groupPosition);
        // New rows are inflated and their views looked up once; recycled rows take the holder back
        // from their tag.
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
        if (isExpanded) {
            groupHolder.iv_icon.setImageResource(R.drawable.icon_first_group_close);
            // An expanded unit draws the line down only when it has courses. A unit with 0 courses
            // shows the close icon but no connector, since no child row follows it.
            if (outline.getCourseList().size() > 0) {
                groupHolder.parent_line_down.setVisibility(View.VISIBLE);
            } else {
                groupHolder.parent_line_down.setVisibility(View.INVISIBLE);
            }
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
        // Same recycling as the group rows: inflate and look up views only when no row is handed
        // in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_mytest_item, null);
            itemHolder = new ItemHolder();
            itemHolder.txtButton = (TextView) convertView.findViewById(R.id.txtButton);
            itemHolder.tv_child_item = (TextView) convertView.findViewById(R.id.tv_child_item);
            itemHolder.child_line_top = (TextView) convertView.findViewById(R.id.child_line_top);
            itemHolder.child_line_down = (TextView) convertView.findViewById(R.id.child_line_down);
            itemHolder.dotted_line = (TextView) convertView.findViewById(R.id.dotted_line);
            itemHolder.full_line = (TextView) convertView.findViewById(R.id.full_line);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        // The last course ends the group. With 4 courses, only childPosition 3 hides the down
        // connector and the dotted line and shows the full line. Both branches set all three views
        // because rows are reused.
        if (childPosition == courseStructureResult.getUnitList().get(groupPosition).getCourseList().size() - 1) {
            itemHolder.child_line_down.setVisibility(View.INVISIBLE);
            itemHolder.dotted_line.setVisibility(View.INVISIBLE);
            itemHolder.full_line.setVisibility(View.VISIBLE);
        } else {
            itemHolder.dotted_line.setVisibility(View.VISIBLE);
            itemHolder.child_line_down.setVisibility(View.VISIBLE);
            itemHolder.full_line.setVisibility(View.INVISIBLE);
        }
        // Only the course name is shown; these rows carry no question count.
        itemHolder.tv_child_item.setText(courseStructureResult.getUnitList().get(groupPosition).getCourseList().get(childPosition).getName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    class ItemHolder {
        public TextView txtButton;
        public TextView tv_child_item;
        public TextView child_line_top;
        public TextView child_line_down;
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
}
