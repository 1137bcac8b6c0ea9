/*
 * Feeds an ExpandableListView from two parallel lists: the unit names, and for each unit the list
 * of its skill points. Rows are TextViews built by newRow and reused through convertView. Because
 * group rows and child rows come from the same builder with different sizes, every bind sets all
 * styling again. The highlight is two positions, set by setSelectedItem and read in getChildView
 * on every bind, so it only shows once the list redraws.
 */
package com.belvovio.kegongchang.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Left catalogue: units as groups, their skill points as children. The skill point chosen with
 * setSelectedItem is highlighted. Rows are plain TextViews built in code.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    private static final int COLOR_GROUP_TEXT = Color.parseColor("#333333");
    private static final int COLOR_GROUP_BACKGROUND = Color.parseColor("#EEEEEE");
    private static final int COLOR_CHILD_TEXT = Color.parseColor("#666666");
    private static final int COLOR_SELECTED_TEXT = Color.parseColor("#2EA2FF");
    private static final int COLOR_SELECTED_BACKGROUND = Color.parseColor("#E3F2FF");

    private List<String> group;
    private List<List<Item>> child;
    private Context context;

    /**
     * -1 is never a real position, so no row is highlighted until setSelectedItem is called.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public MyExpandableListAdapter(List<String> group, List<List<Item>> child, Context context) {
        this.group = group;
        this.child = child;
        this.context = context;
    }

    /**
     * Marks the skill point to highlight; the list is redrawn by the caller.
     */
    public void setSelectedItem(int groupPosition, int childPosition) {
        // Only the positions are stored; nothing here refreshes the list, so a call without a
        // later redraw leaves the old highlight on screen.
        selectedGroup = groupPosition;
        selectedChild = childPosition;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // child must have one entry per group in the same order, or this throws
        // IndexOutOfBoundsException.
        return child.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so an id changes whenever the lists change; hasStableIds below
        // says so.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast holds because every row this adapter returns is a TextView made by newRow;
        // group rows get 16 dp of left padding and 15 sp text.
        TextView textView = convertView == null ? newRow(16, 15) : (TextView) convertView;
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(COLOR_GROUP_TEXT);
        textView.setBackgroundColor(COLOR_GROUP_BACKGROUND);
        textView.setText(getGroup(groupPosition));
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? newRow(32, 14) : (TextView) convertView;
        // Both positions must match: the same child index in another unit is not highlighted.
        boolean selected = groupPosition == selectedGroup && childPosition == selectedChild;
        textView.setTextColor(selected ? COLOR_SELECTED_TEXT : COLOR_CHILD_TEXT);
        // A recycled row may have been the highlighted one before, so the plain colours must be
        // set again here, not only the highlight.
        textView.setBackgroundColor(selected ? COLOR_SELECTED_BACKGROUND : Color.TRANSPARENT);
        textView.setText(getChild(groupPosition, childPosition).getiName());
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child click listener.
        return true;
    }

    private TextView newRow(int paddingLeftDp, int textSizeSp) {
        // dp values are turned into pixels with the screen density; for example, at density 2.0
        // the 44 dp row is 88 px high and a child's 32 dp left padding is 64 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding((int) (paddingLeftDp * density), 0, (int) (16 * density), 0);
        // Sizes are given in sp, so the text follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setSingleLine(true);
        return textView;
    }
}
