/*
 * Feeds a ListView of unified tests, each row showing the title, the begin and end times, and a
 * state image. A reference time, nowTime, is given at construction and can be replaced with
 * setNowTime; it is compared with each test's begin time to decide whether the test counts as not
 * started. That comparison happens only when a row is bound, so after nowTime changes the list
 * must be redrawn before rows reflect it. Rows are recycled through a ViewHolder stored in the
 * view tag, as in the history adapter.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.UnifyTest;
import com.belvovio.kegongchang.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 统一测试列表
 */
public class UnifyTestListAdapter extends BaseAdapter {

    private Context context;
    private List<UnifyTest> unifyTestList;
    /**
     * Compared directly with getExamBeginTime, so it must be in the same time unit as that value.
     */
    private long nowTime;

    public void setNowTime(long nowTime) {
        // Does not notify the view, so rows already drawn keep their state until they are bound
        // again.
        this.nowTime = nowTime;
    }

    public UnifyTestListAdapter(Context context, List<UnifyTest> unifyTestList, long nowTime) {
        this.context = context;
        this.unifyTestList = unifyTestList;
        this.nowTime = nowTime;
    }

    @Override
    public int getCount() {
        return unifyTestList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_unify_test, null);
            viewHolder.tv_unify_test_title = (TextView) convertView.findViewById(R.id.tv_unify_test_title);
            viewHolder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            viewHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            viewHolder.btn_test_state = (ImageView) convertView.findViewById(R.id.btn_test_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UnifyTest unifyTest = unifyTestList.get(position);
        if (unifyTest != null && unifyTest.getTitle() != null) {
            viewHolder.tv_unify_test_title.setText(unifyTest.getTitle());
        } else {
            viewHolder.tv_unify_test_title.setText("");
        }

        // A test is not started only while nowTime is strictly before its begin time: with nowTime
        // 1000 and a begin time of 1500, the row gets the not-started image and the dimmed title
        // colour, and from 1500 onward it gets the start image. Both branches set the image and
        // the colour, so a recycled row never keeps the other state.
        if (nowTime < unifyTest.getExamBeginTime()) {
            viewHolder.btn_test_state.setImageResource(R.drawable.btn_not_started);
            viewHolder.tv_unify_test_title.setTextColor(context.getResources().getColor(R.color.text_quitest_80));
        } else {
            viewHolder.btn_test_state.setImageResource(R.drawable.btn_start_test);
            viewHolder.tv_unify_test_title.setTextColor(context.getResources().getColor(R.color.tv_tab_text_color));
        }

        String startTime = "";
        String endTime = "";
        try {
            // The start text carries its own " - " separator so the two text views read as one
            // range. If the end time throws, the start text is kept and the end is left empty; if
            // the start time throws, both stay empty.
            startTime = DateUtils.longToString(unifyTest.getExamBeginTime(), "yyyy.MM.dd HH:mm - ");
            endTime = DateUtils.longToString(unifyTest.getExamEndTime(), "yyyy.MM.dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tv_start_time.setText(startTime);
        viewHolder.tv_end_time.setText(endTime);

        return convertView;
    }

    public void clearUnifyTestList() {
        // Unlike the history adapter's version, this does not call notifyDataSetChanged, so the
        // list redraws only when the caller notifies it.
        unifyTestList.clear();
    }

    public List<UnifyTest> getUnifyTestList() {
        return unifyTestList;
    }

    public void setUnifyTestList(List<UnifyTest> unifyTestList) {
        // Replaces the list reference without notifying the view.
        this.unifyTestList = unifyTestList;
    }

    class ViewHolder {
        TextView tv_unify_test_title;
        ImageView btn_test_state;
        TextView tv_start_time;
        TextView tv_end_time;
    }

}
