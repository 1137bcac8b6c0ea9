/*
 * Feeds a two-level ExpandableListView from one CourseStructureResult. Each group is an Outline
 * from its unit list, and each child is an entry in that outline's course list. Counts, item
 * objects and both row views all read straight from that single result object, which is held from
 * construction. Rows reuse recycled views through holder objects stored as view tags. The expanded
 * state and the last-child position decide which connector lines show, so together the rows draw a
 * tree outline.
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
import com.belvovio.kegongchang.entity.CourseChild;
import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.entity.exam.Outline;
import com.belvovio.kegongchang.utils.LayoutUtil;

import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private static String TAG = "MyExpandableListViewAdapter";
    private Context context; //上下文对象
    private List<String> child_list; //二级列表数据集合
    private List<String> group_list; //一级列表数据集合
    private List<List<CourseChild>> item_list; //二级列表的数组
    /**
     * Shared across calls and overwritten on every getGroupView call, so it only refers to the row
     * currently being bound.
     */
    GroupHolder groupHolder = null;
    /**
     * The only data source. It and its unit list must be non-null before the list view first asks
     * for counts.
     */
    private CourseStructureResult courseStructureResult;

    LayoutUtil mlayoutUtilUtil;

    //构造方法，保存上下文和课程结构数据
    public MyExpandableListViewAdapter(Context context, CourseStructureResult unitListBean) {
        this.context = context;
        this.courseStructureResult = unitListBean;
        mlayoutUtilUtil = new LayoutUtil();
    }

    @Override
    public int getGroupCount() {
        //返回一级列表的长度
        return courseStructureResult.getUnitList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //返回二级列表的长度
        return courseStructureResult.getUnitList().get(groupPosition).getCourseList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        //返回一级列表的对象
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
        // Child ids repeat in each group, because every group's first child is id 0. The list view
        // combines each one with its group id to tell them apart.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //定义变量，用来接收系统服务
        LayoutInflater layoutInflater;
        //定义变量，用来接收一级列表的对象
        Outline outline = courseStructureResult.getUnitList().get(groupPosition);
        //初始化变量布局
        if (convertView == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row's own root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_mytest_group, null);
            groupHolder = new GroupHolder();
            groupHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            groupHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            groupHolder.parent_line_down = (TextView) convertView.findViewById(R.id.parent_line_down);
            //隐藏和显示父级下面线的显示
            groupHolder.tv_half_list_line = (TextView) convertView.findViewById(R.id.tv_half_list_line);
            groupHolder.tv_full_list_line = (TextView) convertView.findViewById(R.id.tv_full_list_line);
            // Storing the holder on the view lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // Expanded shows the close icon and the half line under the title. Collapsed shows the
        // open icon and the full line. The two branches always set the same four views, so a
        // recycled row never keeps the state of its previous position.
        if (isExpanded) {
            groupHolder.iv_icon.setImageResource(R.drawable.icon_first_group_close);
            // An expanded unit with no courses hides the down line, so no connector points at
            // children that are not there.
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //定义变量，接收系统服务
        LayoutInflater layoutInflater;
        ItemHolder itemHolder;
        //填充布局
        if (convertView == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // Detects the last course of the unit. With 4 courses, childPosition 3 hides the down line
        // and swaps the dotted separator for the full line, which closes the branch.
        if (childPosition == courseStructureResult.getUnitList().get(groupPosition).getCourseList().size() - 1) {
            itemHolder.child_line_down.setVisibility(View.INVISIBLE);

            itemHolder.dotted_line.setVisibility(View.INVISIBLE);
            itemHolder.full_line.setVisibility(View.VISIBLE);
        } else {
            itemHolder.dotted_line.setVisibility(View.VISIBLE);
            itemHolder.child_line_down.setVisibility(View.VISIBLE);
            itemHolder.full_line.setVisibility(View.INVISIBLE);
        }
        itemHolder.tv_child_item.setText(courseStructureResult.getUnitList().get(groupPosition).getCourseList().get(childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the child row's subviews. Only the fields found in getChildView are bound to views.
     */
    class ItemHolder {
        public ImageView img;
        public TextView child_line_top;//子级点上面的线
        public TextView child_line_down;//子级点下面的线
        public TextView dotted_line;//虚线
        public TextView full_line;//实线
        public TextView txtButton;
        public TextView tv_child_item; //子项目名称
    }

    class GroupHolder {
        public ImageView iv_icon;
        public TextView tv_title;
        public TextView parent_line_down;//父类下面的线
        public TextView tv_half_list_line;//父级下面是一半的线
        public TextView tv_full_list_line;//父级下面是整条线
    }
}
