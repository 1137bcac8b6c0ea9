/*
 * Binds exam attempts as the rows of a vertical timeline. Each row shows the start time, the score
 * with a bar out of 100, and top and bottom connector lines. Score bands choose the score's text
 * colour and the bar drawable. totalCount comes from the constructor and is used only to tell
 * which row is last.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.UserAnalysis;
import com.belvovio.kegongchang.utils.DataUtils;

import java.text.ParseException;
import java.util.List;

public class UserAnalysisSimulationListAdapter extends BaseListViewAdapter<UserAnalysis, UserAnalysisSimulationViewHolder> {

    /**
     * Compared with the position to find the last row; it is set once in the constructor and never
     * changed here.
     */
    private int totalCount;

    public UserAnalysisSimulationListAdapter(Context context, List<UserAnalysis> dataList, int totalCount) {
        super(context, dataList);
        this.totalCount = totalCount;
    }

    @Override
    protected View inflateConvertView(Context context) {
        return View.inflate(context, R.layout.item_listview_my_statistical_simulation, null);
    }

    @Override
    protected UserAnalysisSimulationViewHolder genViewHolder(View convertView) {
        UserAnalysisSimulationViewHolder viewHolder = new UserAnalysisSimulationViewHolder();
        viewHolder.pb_horizontal_simulation_item = convertView.findViewById(R.id.pb_horizontal_simulation_item);
        viewHolder.tv_test_time = convertView.findViewById(R.id.tv_test_time);
        viewHolder.tv_score = convertView.findViewById(R.id.tv_score);
        viewHolder.v_line_vertical_top = convertView.findViewById(R.id.v_line_vertical_top);
        viewHolder.v_line_vertical_bottom = convertView.findViewById(R.id.v_line_vertical_bottom);

        return viewHolder;
    }

    @Override
    protected void setContentFromData(int position, UserAnalysisSimulationViewHolder viewHolder, UserAnalysis data) {
        // Starts empty so that a ParseException from the date conversion leaves the label as just
        // the prefix, with no time after it.
        String format = "";
        try {
            format = DataUtils.longToString(data.getExamBeginTime(), "yyyy.MM.dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewHolder.tv_test_time.setText("考试时间: " + format);
        viewHolder.tv_score.setText(DataUtils.filterDotZeroString("" + data.getExamScore()) + " 分");
        // The fixed maximum of 100 treats the score as a percentage. A fractional score loses its
        // fraction in the cast, so 87.5 draws as 87, and setProgress clamps values outside 0 to
        // 100.
        viewHolder.pb_horizontal_simulation_item.setMax(100);
        viewHolder.pb_horizontal_simulation_item.setProgress((int) data.getExamScore());

        // INVISIBLE rather than GONE keeps the line's space, so the rows stay aligned; a single
        // row with totalCount 1 hides both lines.
        if (position == 0) { // 首
            viewHolder.v_line_vertical_top.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.v_line_vertical_top.setVisibility(View.VISIBLE);
        }

        if (position == totalCount - 1) { // 尾
            viewHolder.v_line_vertical_bottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.v_line_vertical_bottom.setVisibility(View.VISIBLE);
        }

        // 0-60，需要改正，正确率过低
        if (data.getExamScore() <= 60) {
            // These are the course list's bands applied to the exam score: 60 takes this orange
            // branch, 90 the green one, and anything above 90 is blue. Every branch resets
            // determinate mode and the drawable, so a reused holder drops the previous row's
            // styling.
            viewHolder.tv_score.setTextColor(0xfffb8114);                    // development
            viewHolder.pb_horizontal_simulation_item.setIndeterminate(false);
            viewHolder.pb_horizontal_simulation_item.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progress_horizontal_orange));
        } else if (data.getExamScore() > 60 && data.getExamScore() <= 90) {
            viewHolder.tv_score.setTextColor(0xff3cd33c);                    // qualified
            viewHolder.pb_horizontal_simulation_item.setIndeterminate(false);
            viewHolder.pb_horizontal_simulation_item.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progress_horizontal_green));
        } else {
            viewHolder.tv_score.setTextColor(0xff2ea2ff);                    // not Wrong
            viewHolder.pb_horizontal_simulation_item.setIndeterminate(false);
            viewHolder.pb_horizontal_simulation_item.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progress_horizontal_blue));
        }
    }
}
