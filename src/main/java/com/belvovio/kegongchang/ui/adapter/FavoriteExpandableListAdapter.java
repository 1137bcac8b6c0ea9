/*
 * Shows favourite questions as an expandable list: each group is a unit from the course structure,
 * and each child is one of that unit's outlines with its favourite count. Group and child rows are
 * inflated once and then reused through holder objects stored as view tags. Every bind resets
 * icons, connector lines and click listeners, so a recycled row carries nothing over from its
 * previous position. Each child row offers two actions: answering the favourites, which starts
 * ActivityQuestionFavorite for a result, and a practice run in
 * ActivityTrainingFavouriteTestAnswer. The context must be an Activity, because it is cast to one
 * to start the answering screen.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.app.Activity;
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
import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.Outline;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityQuestionFavorite;
import com.belvovio.kegongchang.ui.questionbankactivity.ActivityTrainingFavouriteTestAnswer;
import com.belvovio.kegongchang.utils.Constant;

public class FavoriteExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * The only data source for every count, item and row. Replacing it through
     * setCourseStructureResult changes what the next bind reads.
     */
    private CourseStructureResult courseStructureResult;
    private Context context;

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
        // Ids are the positions themselves. A child's id depends only on its index within its
        // group, so children at the same index in different groups share an id.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Inflates the row and caches its views only when there is no recycled view; otherwise it
        // reuses the holder saved in the tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_mytest_group, null);

            holder = new GroupHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.parent_line_down = (TextView) convertView.findViewById(R.id.parent_line_down);
            holder.tv_half_list_line = (TextView) convertView.findViewById(R.id.tv_half_list_line);
            holder.tv_full_list_line = (TextView) convertView.findViewById(R.id.tv_full_list_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // An expanded group shows the close icon, draws the connector below its header and swaps
        // the full bottom line for the half line that joins the first child. A collapsed group
        // does the reverse.
        if (isExpanded) {
            holder.iv_icon.setImageResource(R.drawable.icon_first_group_close);
            holder.parent_line_down.setVisibility(View.VISIBLE);
            holder.tv_full_list_line.setVisibility(View.GONE);
            holder.tv_half_list_line.setVisibility(View.VISIBLE);
        } else {
            holder.iv_icon.setImageResource(R.drawable.icon_first_group_open);
            holder.parent_line_down.setVisibility(View.INVISIBLE);
            holder.tv_full_list_line.setVisibility(View.VISIBLE);
            holder.tv_half_list_line.setVisibility(View.GONE);
        }
        holder.tv_title.setText(courseStructureResult.getUnitList().get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_wrong_child_item, null);

            holder = new ItemHolder();
            holder.tv_child_item = (TextView) convertView.findViewById(R.id.tv_child_item);
            holder.child_line_top = (TextView) convertView.findViewById(R.id.child_line_top);
            holder.child_line_down = (TextView) convertView.findViewById(R.id.child_line_down);
            holder.tv_right_line = (TextView) convertView.findViewById(R.id.tv_right_line);
            holder.dotted_line = (TextView) convertView.findViewById(R.id.dotted_line);
            holder.full_line = (TextView) convertView.findViewById(R.id.full_line);
            holder.training_error = (TextView) convertView.findViewById(R.id.training_error);
            holder.go_question = (TextView) convertView.findViewById(R.id.go_question);
            holder.full_line_top = (TextView) convertView.findViewById(R.id.full_line_top);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.training_error.setText("专练收藏");
        final Outline courseEx = courseStructureResult.getUnitList().get(groupPosition).getCourseList().get(childPosition);
        holder.tv_child_item.setText(courseEx.getName());
        // The count is wrapped in parentheses, so a question count of 12 shows as (12).
        holder.tv_right_line.setText("(" + courseEx.getQuestionCount() + ")");
        // The first child hides the connector above it and shows a full top line instead, while
        // later children show the connector.
        if (childPosition == 0) {
            holder.child_line_top.setVisibility(View.INVISIBLE);
            holder.full_line_top.setVisibility(View.VISIBLE);
        } else {
            holder.child_line_top.setVisibility(View.VISIBLE);
            holder.full_line_top.setVisibility(View.INVISIBLE);
        }
        // The last child closes the tree with a full line and no lower connector or dotted line,
        // and every other child keeps both. A group with a single child is both first and last, so
        // it shows full lines at top and bottom.
        if (childPosition == courseStructureResult.getUnitList().get(groupPosition).getCourseList().size() - 1) {
            holder.child_line_down.setVisibility(View.INVISIBLE);
            holder.dotted_line.setVisibility(View.INVISIBLE);
            holder.full_line.setVisibility(View.VISIBLE);
        } else {
            if (childPosition == 0) {
                holder.dotted_line.setVisibility(View.VISIBLE);
                holder.child_line_down.setVisibility(View.VISIBLE);
                holder.full_line.setVisibility(View.INVISIBLE);
            } else {
                holder.dotted_line.setVisibility(View.VISIBLE);
                holder.child_line_down.setVisibility(View.VISIBLE);
                holder.full_line.setVisibility(View.INVISIBLE);
            }
        }
        // Listeners are set again on every bind because views are recycled. This one looks up the
        // outline at click time from the current data, using the positions captured when the row
        // was bound.
        holder.go_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //答题
                Intent intent = new Intent(context, ActivityQuestionFavorite.class);
                Bundle bundle = new Bundle();
                Outline cu = courseStructureResult.getUnitList().get(groupPosition).getCourseList().get(childPosition);
                // Passes the outline code, favourite count and course name to the answering
                // screen. That screen is started with request code 0, so the hosting activity
                // receives its result.
                bundle.putString(Constant.OUTLINECODE, cu.getCode());
                bundle.putInt("favoriteCount", cu.getQuestionCount());
                bundle.putString("CourseName", cu.getName());
                intent.putExtras(bundle);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 0);

            }
        });
        // Unlike the listener above, this one uses the outline captured at bind time, so it keeps
        // pointing at that outline even if the data is replaced before the row is bound again.
        holder.training_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityTrainingFavouriteTestAnswer.class);
                IntentData intentData = new IntentData();
                // Only the outline code, and the outline name as paper title, are set on the
                // IntentData passed to the practice screen.
                intentData.outlineCode = courseEx.getCode();
                intentData.paperTitle = courseEx.getName();
                intent.putExtra(IntentData.INTENT_DATA_NAME, intentData);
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
     * Caches the group row's title, expand icon and connector lines so findViewById runs once per
     * inflated view.
     */
    class GroupHolder {
        public TextView tv_title, parent_line_down, tv_half_list_line, tv_full_list_line;
        public ImageView iv_icon;

    }

    /**
     * Caches the child row's name, count, action labels and every connector line that the bind
     * step toggles.
     */
    class ItemHolder {
        public TextView tv_child_item, child_line_top, child_line_down, training_error, go_question, tv_right_line, dotted_line, full_line, full_line_top;
    }

    /**
     * Swaps the data source without notifying the list. The list shows the new structure only
     * after notifyDataSetChanged is called on this adapter.
     */
    public void setCourseStructureResult(CourseStructureResult courseStructureResult) {
        this.courseStructureResult = courseStructureResult;
    }
}
