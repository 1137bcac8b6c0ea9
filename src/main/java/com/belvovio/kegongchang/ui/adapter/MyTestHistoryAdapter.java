/*
 * Shows a user's past exam papers as a flat list, one row per PaperHistory. Each row gets the
 * title, the submit time formatted as a date-time string, the time used, and a background icon.
 * The icon is chosen from the exam type and, for one type, from text in the title. The backing
 * list is held by reference: clearPagerHistoryList empties the caller's own list, and
 * setPaperHistoryList swaps in another. The owner then needs notifyDataSetChanged for the list to
 * redraw.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.PaperHistory;
import com.belvovio.kegongchang.utils.DateUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public class MyTestHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<PaperHistory> paperHistoryList;


    public MyTestHistoryAdapter(Context context, List<PaperHistory> paperHistoryList) {
        this.context = context;
        this.paperHistoryList = paperHistoryList;
    }


    @Override
    public int getCount() {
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


    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A new row is inflated only when there is no recycled view. Its subviews are then
            // cached in the holder and stored as the tag.
            convertView = View.inflate(context, R.layout.item_mytest_history, null);

            viewHolder.tv_history_title = (TextView) convertView.findViewById(R.id.tv_history_title);
            viewHolder.tv_history_totaltime = (TextView) convertView.findViewById(R.id.tv_history_totaltime);
            viewHolder.tv_history_time = (TextView) convertView.findViewById(R.id.tv_history_time);
            viewHolder.tv_lookhistory_result = (TextView) convertView.findViewById(R.id.tv_lookhistory_result);
            viewHolder.tv_test_type_bg = (TextView) convertView.findViewById(R.id.tv_test_type_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_history_title.setText(paperHistoryList.get(position).getTitle());
        // Starts empty, so if the parse fails the row still shows the label, just with no time
        // after it.
        String dataTime = "";
        Long dataLong = paperHistoryList.get(position).getExamSubmitTime();
        try {
            // Formats the epoch value with the given pattern. The date, time and seconds all
            // appear in the row.
            dataTime = DateUtils.longToString(dataLong, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tv_history_time.setText("考试时间:  " + dataTime);
        viewHolder.tv_history_totaltime.setText("考试用时：" + paperHistoryList.get(position).getUseTime());
        //按考卷类型和标题选择背景图标
        if ("fuxiAuto".equals(paperHistoryList.get(position).getExamType())) {
            // The title must be non-null here, because contains is called on it directly.
            if (paperHistoryList.get(position).getTitle().contains("-错题练习试卷")) {
                viewHolder.tv_test_type_bg.setBackground(context.getResources().getDrawable(R.drawable.icon_testtype_error));
            } else if (paperHistoryList.get(position).getTitle().contains("-收藏练习试卷")) {
                viewHolder.tv_test_type_bg.setBackground(context.getResources().getDrawable(R.drawable.icon_testtype_collect));

            } else {
                viewHolder.tv_test_type_bg.setBackground(context.getResources().getDrawable(R.drawable.icon_testtype_review));
            }
        } else if ("jinengAuto".equals(paperHistoryList.get(position).getExamType())) {
            viewHolder.tv_test_type_bg.setBackground(context.getResources().getDrawable(R.drawable.icon_testtype_skill));

        } else {
            viewHolder.tv_test_type_bg.setBackground(context.getResources().getDrawable(R.drawable.icon_simulation_history));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_history_title,
                tv_history_time,
                tv_lookhistory_result,
                tv_history_totaltime, tv_test_type_bg;
    }


    /**
     * Clears the list object the adapter was given, so the caller's reference is emptied too.
     */
    public void clearPagerHistoryList() {
        this.paperHistoryList.clear();
        lmap.clear();
    }

    public List<PaperHistory> getPaperHistoryList() {
        return paperHistoryList;
    }

    public void setPaperHistoryList(List<PaperHistory> paperHistoryList) {
        this.paperHistoryList = paperHistoryList;
    }
}
