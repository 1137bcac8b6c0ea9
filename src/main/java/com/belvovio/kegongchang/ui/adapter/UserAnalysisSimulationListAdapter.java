/*
 * Binds mock-exam results from UserAnalysis to the rows of a vertical timeline list, on top of
 * BaseListViewAdapter. Each row shows the begin time, the score, and a progress bar out of 100
 * coloured by score band. The connecting lines above and below a row are hidden at the two ends of
 * the timeline. The last row is found through the totalCount passed at construction rather than
 * the list's size, so the two must agree.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.UserAnalysis;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class UserAnalysisSimulationListAdapter extends BaseListViewAdapter<UserAnalysis, UserAnalysisSimulationViewHolder> {
    /**
     * The row count the caller gives for the list, used only to recognise the last row.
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
        viewHolder.pb_horizontal_simulation_item = (ProgressBar) convertView.findViewById(R.id.pb_horizontal_simulation_item);
        viewHolder.tv_test_time = (TextView) convertView.findViewById(R.id.tv_test_time);
        viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
        viewHolder.v_line_vertical_top = (View) convertView.findViewById(R.id.v_line_vertical_top);
        viewHolder.v_line_vertical_bottom = (View) convertView.findViewById(R.id.v_line_vertical_bottom);
        return viewHolder;
    }

    @Override
    protected void setContentFromData(int position, UserAnalysisSimulationViewHolder viewHolder, UserAnalysis data) {
        String examBeginTime = "";
        // If formatting throws ParseException, the time stays empty and the label shows nothing
        // after its prefix.
        try {
            examBeginTime = DateUtils.longToString(data.getExamBeginTime(), "yyyy.MM.dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewHolder.tv_test_time.setText("考试时间: " + examBeginTime);
        viewHolder.tv_score.setText(BusinessUtils.filterDotZeroString(data.getExamScore() + "") + " 分");
        // The bar always runs out of 100, and the int cast drops any fraction; for example, a
        // score of 87.5 fills 87.
        viewHolder.pb_horizontal_simulation_item.setMax(100);
        viewHolder.pb_horizontal_simulation_item.setProgress((int)data.getExamScore());

        // 第一项上面的竖线不显示
        if(position == 0){
            // INVISIBLE rather than GONE keeps the line's space, so the rows of the timeline stay
            // aligned.
            viewHolder.v_line_vertical_top.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.v_line_vertical_top.setVisibility(View.VISIBLE);
        }

        // 最后一项下面的竖线不显示
        if(position == totalCount-1){
            viewHolder.v_line_vertical_bottom.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.v_line_vertical_bottom.setVisibility(View.VISIBLE);
        }

        // 字体颜色
        // 低分
        if(data.getExamScore() <= 60){
            viewHolder.tv_score.setTextColor(0xFFfb8114);
            viewHolder.pb_horizontal_simulation_item.setIndeterminate(false);
            viewHolder.pb_horizontal_simulation_item.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progress_horizontal_orange));
        }
        // 中等
        else if(data.getExamScore() > 60 && data.getExamScore() <= 90){
            viewHolder.tv_score.setTextColor(0xFF3cd33c);
            viewHolder.pb_horizontal_simulation_item.setIndeterminate(false);
            viewHolder.pb_horizontal_simulation_item.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progress_horizontal_green));
        }
        // 高分
        else{
            viewHolder.tv_score.setTextColor(0xFF2ea2ff);
            viewHolder.pb_horizontal_simulation_item.setIndeterminate(false);
            viewHolder.pb_horizontal_simulation_item.setProgressDrawable(context.getResources().getDrawable(R.drawable.bg_progress_horizontal_blue));
        }
    }

}
