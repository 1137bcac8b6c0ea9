/*
 * Builds the cells of an answer-sheet grid, one per entry of stateList, where each entry is a
 * question's state code. getCount and getItem read the list, and getView passes each code through
 * isDone, which subclasses override to accept a different code. A recycled cell is only created
 * and sized once. Its colours, background and number are set again on every call, so it never
 * keeps the look of the question it showed before.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Answer-sheet grid of the choice questions: one numbered cell per question (1, 2, ...), filled
 * blue when its state is the "answered" code (1), outlined grey otherwise (2 = not answered).
 */
public class ChoiceQuestionStateAdapter extends BaseAdapter {
    private static final int COLOR_DONE = Color.parseColor("#2EA2FF");
    private static final int COLOR_NOT_DONE = Color.parseColor("#CCCCCC");
    private static final int COLOR_NOT_DONE_TEXT = Color.parseColor("#666666");

    protected Context context;
    /**
     * Held as given, not copied. It may be null, which getCount treats as an empty grid.
     */
    protected List<Integer> stateList;

    public ChoiceQuestionStateAdapter(Context context, List<Integer> stateList) {
        this.context = context;
        this.stateList = stateList;
    }

    /**
     * @return whether the state code means the question is answered
     */
    protected boolean isDone(int state) {
        return state == 1;
    }

    @Override
    public int getCount() {
        // A null list yields no cells, so getItem and getView are then never asked for a position.
        return stateList == null ? 0 : stateList.size();
    }

    @Override
    public Integer getItem(int position) {
        // Elements must not be null, because getView unboxes the result for isDone.
        return stateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Turns the dp sizes below into pixels. At density 3.0 the cell is 120px high, the corners
        // are 12px and the grey outline is 3px wide.
        float density = context.getResources().getDisplayMetrics().density;
        TextView cell;
        // Only a new cell needs its layout params, gravity and text size; a recycled one already
        // has them.
        if (convertView == null) {
            cell = new TextView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            cell = (TextView) convertView;
        }
        boolean done = isDone(getItem(position));
        // Each bind gets its own drawable, so setting one cell's colours cannot change another
        // cell that would share it.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        if (done) {
            background.setColor(COLOR_DONE);
            cell.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            // The stroke width is the density truncated to whole pixels, so 1.5 gives 1px.
            background.setStroke((int) density, COLOR_NOT_DONE);
            cell.setTextColor(COLOR_NOT_DONE_TEXT);
        }
        cell.setBackground(background);
        // Numbers start at 1 for position 0.
        cell.setText(String.valueOf(position + 1));
        return cell;
    }
}
