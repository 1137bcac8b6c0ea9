/*
 * Feeds a ListView of past unified tests, each row showing a title and a formatted submit time.
 * getView inflates a row only when no recycled view is offered, stores a ViewHolder in the view's
 * tag, and reads that holder back on reuse. The backing list is shared by reference through the
 * getter and setter. clearUnifyTestList empties that shared list and tells the view to redraw.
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
import java.util.List;

/**
 * 统一测试历史列表
 */
public class UnifyTestHistoryListAdapter extends BaseAdapter {

    private Context context;
    private List<PaperHistory> unifyTestList;

    public List<PaperHistory> getUnifyTestList() {
        return unifyTestList;
    }

    public void setUnifyTestList(List<PaperHistory> unifyTestList) {
        this.unifyTestList = unifyTestList;
    }

    public UnifyTestHistoryListAdapter(Context context, List<PaperHistory> unifyTestList) {
        this.context = context;
        this.unifyTestList = unifyTestList;
    }

    @Override
    public int getCount() {
        // The list must be non-null by the time the view asks for a count; an empty list yields no
        // rows.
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
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are cached in a ViewHolder kept in the view's tag; otherwise the cached holder
        // is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_unify_test_history, null);
            viewHolder.tv_unify_test_title = (TextView) convertView.findViewById(R.id.tv_unify_test_title);
            viewHolder.tv_submit_time = (TextView) convertView.findViewById(R.id.tv_submit_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PaperHistory unifyTest = unifyTestList.get(position);
        // A missing entry or title clears the text, so a recycled row does not keep a previous
        // test's title.
        if (unifyTest != null && unifyTest.getTitle() != null) {
            viewHolder.tv_unify_test_title.setText(unifyTest.getTitle());
        } else {
            viewHolder.tv_unify_test_title.setText("");
        }

        // The time stays empty if formatting throws ParseException, so the row shows a blank time
        // rather than text left over from a recycled row.
        String submitTime = "";
        try {
            submitTime = DateUtils.longToString(unifyTest.getExamSubmitTime(), "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tv_submit_time.setText(submitTime);

        return convertView;
    }

    public void clearUnifyTestList() {
        // Clears the shared list itself, so anyone holding it through getUnifyTestList also sees
        // it empty, then asks the view to redraw.
        unifyTestList.clear();
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_unify_test_title;
        TextView tv_submit_time;
    }

}
