/*
 * Fills a flat list of past exam papers, one row per PaperHistory in the list it holds. getView
 * shows each paper's title, its submit time formatted as a date string, and a background chosen by
 * its exam type. The list can be emptied in place with clearPagerHistoryList or replaced with
 * setPaperHistoryList, and getView always reads whichever list is current.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.PaperHistory;
import com.belvovio.kegongchang.utils.DataUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public class MyTestHistoryAdapter extends BaseAdapter {


    private List<PaperHistory> paperHistoryList;
    private Context context;
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();


    public MyTestHistoryAdapter(Context context, List<PaperHistory> paperHistoryList) {
        this.context = context;
        this.paperHistoryList = paperHistoryList;

    }

    @Override
    public int getCount() {
        // The row count follows the held list, so that list must be non-null whenever the view
        // asks.
        return paperHistoryList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // New rows are inflated and their views looked up once; recycled rows reuse the ViewHolder
        // kept in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_mytest_history, null);
            viewHolder.tv_history_title = (TextView) convertView.findViewById(R.id.tv_history_title);
            viewHolder.tv_history_time = (TextView) convertView.findViewById(R.id.tv_history_time);
            viewHolder.tv_lookhistory_result = (TextView) convertView.findViewById(R.id.tv_lookhistory_result);
            viewHolder.tv_test_type_bg = (TextView) convertView.findViewById(R.id.tv_test_type_bg);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Starts empty, so if formatting throws ParseException the row still shows the label with
        // a blank time.
        String dataTime = "";
        viewHolder.tv_history_title.setText(paperHistoryList.get(position).getTitle());
        Long dataLong = paperHistoryList.get(position).getExamSubmitTime();
        try {
            // DataUtils turns the long submit time into text with the yyyy-MM-dd HH:mm:ss pattern.
            dataTime = DataUtils.longToString(dataLong, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tv_history_time.setText("考试时间: "+" " + dataTime);
        // Exam type picks the background: fuxiAuto and jinengAuto each get their own icon, and any
        // other value, null included, gets the simulation icon. equals is called on the literal,
        // so a null type does not throw.
        if ("fuxiAuto".equals(paperHistoryList.get(position).getExamType())) {

            viewHolder.tv_test_type_bg.setBackground(context.getResources().getDrawable(R.drawable.icon_testtype_review));

        } else if ("jinengAuto".equals(paperHistoryList.get(position).getExamType())) {

            viewHolder.tv_test_type_bg.setBackground(context.getResources().getDrawable(R.drawable.icon_testtype_skill));
        } else {
            viewHolder.tv_test_type_bg.setBackground(context.getResources().getDrawable(R.drawable.icon_simulation_history));

        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_history_title;
        TextView tv_history_time;
        TextView tv_lookhistory_result;
        TextView tv_test_type_bg;
    }


    /**
     * Clears the held list object itself, which is the one passed to the constructor or setter, so
     * the caller's list empties too; lmap is cleared with it.
     */
    public void clearPagerHistoryList() {
        paperHistoryList.clear();
        lmap.clear();
    }

    public List<PaperHistory> getPaperHistoryList() {
        return paperHistoryList;
    }

    /**
     * Replaces the reference only; the list shows the new rows once it asks the adapter again.
     */
    public void setPaperHistoryList(List<PaperHistory> paperHistoryList) {
        this.paperHistoryList = paperHistoryList;
    }
}
