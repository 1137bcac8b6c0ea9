/*
 * Binds one UserAnalysis record to each row of a course statistics list. inflateConvertView
 * supplies the row layout, genViewHolder looks up its child views once into a
 * UserAnalysisCourseViewHolder, and setContentFromData writes the record into that holder. A row
 * shows the course name, a bar of correct out of answered questions, the coloured answer and paper
 * counts and the correct rate. Its status label and button are coloured by one of three bands
 * chosen from getcRate.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.UserAnalysis;
import com.belvovio.kegongchang.utils.DataUtils;
import com.belvovio.kegongchang.utils.ViewUtils;

import java.util.List;

public class UserAnalysisCourseListAdapter extends BaseListViewAdapter<UserAnalysis, UserAnalysisCourseViewHolder> {

    public UserAnalysisCourseListAdapter(Context context, List<UserAnalysis> dataList) {
        super(context, dataList);
    }

    @Override
    protected View inflateConvertView(Context context) {
        return View.inflate(context, R.layout.item_listview_my_statistical_course, null);
    }

    @Override
    protected UserAnalysisCourseViewHolder genViewHolder(View convertView) {
        // Each lookup must find its id in item_listview_my_statistical_course; a missing id leaves
        // the field null, and setContentFromData would then throw when it writes to it.
        UserAnalysisCourseViewHolder viewHolder = new UserAnalysisCourseViewHolder();
        viewHolder.tv_course_title = convertView.findViewById(R.id.tv_course_title);
        viewHolder.pb_horizontal_course_item = convertView.findViewById(R.id.pb_horizontal_course_item);
        viewHolder.tv_right_scale = convertView.findViewById(R.id.tv_right_scale);
        viewHolder.tv_all_count = convertView.findViewById(R.id.tv_all_count);


        viewHolder.tv_score_level_msg = convertView.findViewById(R.id.tv_score_level_msg);
        viewHolder.tv_tv_score_level_button = convertView.findViewById(R.id.tv_score_level_button);
        viewHolder.tv_set_count = convertView.findViewById(R.id.tv_set_count);

        return viewHolder;
    }

    @Override
    protected void setContentFromData(int position, UserAnalysisCourseViewHolder viewHolder, UserAnalysis data) {
        viewHolder.tv_course_title.setText(data.getCourseName());
        // The bar's maximum is the answered count and its progress is the correct count, so 20
        // answered with 15 correct fills three quarters of it; with 0 answered the maximum is 0
        // and the bar stays empty.
        viewHolder.pb_horizontal_course_item.setMax(data.getAnswerNo());

        viewHolder.pb_horizontal_course_item.setProgress(data.getCorrectNo());
        viewHolder.tv_tv_score_level_button.setText(data.getShowMsg());

        String correctRateStr = DataUtils.filterDotZeroPercentString(data.getCorrectRate());
        // Passes the full label, the number as a substring of it, and a colour string; the paper
        // count below is handled the same way in the same colour.
        Spanned answerNo = ViewUtils.getColorSpanned("答题 " + data.getAnswerNo(), data.getAnswerNo() + "", "#2ea2ff");
        Spanned paperNo = ViewUtils.getColorSpanned("套数 " + data.getPaperNo(), data.getPaperNo() + "", "#2ea2ff");

        // Left unassigned here because every band below assigns it, which lets the final setText
        // use it. Bands by getcRate: up to 60 is orange, above 60 up to 90 is green, and above 90
        // is blue, so exactly 60 is orange and exactly 90 is green. Each band sets the same views'
        // visibility, colours and background, so a holder filled earlier for another band does not
        // keep its old look.
        Spanned correctRateSpanned;

        viewHolder.tv_all_count.setText(answerNo);
        viewHolder.tv_set_count.setText(paperNo);

        // 0-60，需要改正，正确率过低
        if (data.getcRate() <= 60) {
            // The constant is on the left so that a null getShowMsg compares false instead of
            // throwing; when the button shows that start text, the low-rate warning is hidden.
            if ("开始测试".equals(data.getShowMsg())) {
                viewHolder.tv_score_level_msg.setVisibility(View.GONE);
            } else {
                viewHolder.tv_score_level_msg.setVisibility(View.VISIBLE);
                viewHolder.tv_score_level_msg.setText("正确率过低");
            }

            correctRateSpanned = ViewUtils.getColorSpanned("正确率 " + correctRateStr, correctRateStr, "#fb8114");

            // The int colours have the same RGB as the hex strings, with alpha ff, so they are
            // fully opaque.
            viewHolder.tv_score_level_msg.setTextColor(0xfffb8114);
            viewHolder.tv_tv_score_level_button.setBackground(context.getResources().getDrawable(R.drawable.bg_skateboard_rectangle_orange_stroke));
            viewHolder.tv_tv_score_level_button.setTextColor(0xfffb8114);
        } else if (data.getcRate() > 60 && data.getcRate() <= 90) {

            correctRateSpanned = ViewUtils.getColorSpanned("正确率 " + correctRateStr, correctRateStr, "#3cd33c");

            viewHolder.tv_score_level_msg.setVisibility(View.VISIBLE);
            viewHolder.tv_score_level_msg.setText("成绩合格");

            viewHolder.tv_score_level_msg.setTextColor(0xff3cd33c);
            viewHolder.tv_tv_score_level_button.setBackground(context.getResources().getDrawable(R.drawable.bg_skateboard_rectangle_green_stroke));
            viewHolder.tv_tv_score_level_button.setTextColor(0xff3cd33c);
        } else {
            correctRateSpanned = ViewUtils.getColorSpanned("正确率 " + correctRateStr, correctRateStr, "#2ea2ff");

            viewHolder.tv_score_level_msg.setVisibility(View.VISIBLE);
            viewHolder.tv_score_level_msg.setText("成绩不错");

            viewHolder.tv_score_level_msg.setTextColor(0xff2ea2ff);
            viewHolder.tv_tv_score_level_button.setBackground(context.getResources().getDrawable(R.drawable.bg_skateboard_rectangle_blue_stroke));
            viewHolder.tv_tv_score_level_button.setTextColor(0xff2ea2ff);
        }

        viewHolder.tv_right_scale.setText(correctRateSpanned);
    }
}
