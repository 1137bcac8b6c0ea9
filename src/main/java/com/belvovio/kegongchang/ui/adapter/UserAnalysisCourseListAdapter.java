/*
 * Binds per-course answer statistics from UserAnalysis to list rows, on top of BaseListViewAdapter
 * through the same three overrides the ranking adapter uses. Each row shows the course name, a
 * progress bar of correct answers out of answered ones, two coloured counts, and a level button.
 * One of three score bands, chosen from getcRate, sets the rate colour, the level message and the
 * button style together.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.UserAnalysis;
import com.belvovio.kegongchang.utils.BusinessUtils;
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
        UserAnalysisCourseViewHolder viewHolder = new UserAnalysisCourseViewHolder();
        viewHolder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
        viewHolder.pb_horizontal_course_item = (ProgressBar) convertView.findViewById(R.id.pb_horizontal_course_item);
        viewHolder.tv_right_scale = (TextView) convertView.findViewById(R.id.tv_right_scale);
        viewHolder.tv_all_count = (TextView) convertView.findViewById(R.id.tv_all_count);
        viewHolder.tv_score_level_msg = (TextView) convertView.findViewById(R.id.tv_score_level_msg);
        viewHolder.tv_tv_score_level_button = (TextView) convertView.findViewById(R.id.tv_score_level_button);
        viewHolder.tv_set_count = (TextView) convertView.findViewById(R.id.tv_set_count);
        return viewHolder;
    }

    @Override
    protected void setContentFromData(int position, UserAnalysisCourseViewHolder viewHolder, UserAnalysis data) {
        viewHolder.tv_course_title.setText(data.getCourseName());
        // The bar shows correct answers out of answered ones; for example, 40 answered with 30
        // correct fills three quarters of the bar.
        viewHolder.pb_horizontal_course_item.setMax(data.getAnswerNo()); //答题数
        viewHolder.pb_horizontal_course_item.setProgress(data.getCorrectNo()); //答对数
        viewHolder.tv_tv_score_level_button.setText(data.getShowMsg()); //等级展示

        String correctRateStr = BusinessUtils.filterDotZeroPercentString(data.getCorrectRate());

        // Each number is passed to ViewUtils.getColorSpanned both inside its label and on its own,
        // together with a hex colour, the same pairing used for the correct-rate text below.
        Spanned answerNo = ViewUtils.getColorSpanned("答题 " + data.getAnswerNo(), data.getAnswerNo() + "", "#2ea2ff");

        Spanned paperNo = ViewUtils.getColorSpanned("套数 " + data.getPaperNo(), data.getPaperNo() + "", "#2ea2ff");

        viewHolder.tv_all_count.setText(answerNo);
        viewHolder.tv_set_count.setText(paperNo);

        Spanned correctRateSpanned = null;
        // 低分
        if(data.getcRate() <= 60){
            // In the low band, a row whose level text equals exactly the literal checked here
            // hides the warning message instead of showing the low-rate text.
            if("开始测试".equals(data.getShowMsg())){
                viewHolder.tv_score_level_msg.setVisibility(View.GONE);
            }else{
                viewHolder.tv_score_level_msg.setVisibility(View.VISIBLE);
                viewHolder.tv_score_level_msg.setText("正确率过低");
            }
            correctRateSpanned = ViewUtils.getColorSpanned("正确率 " + correctRateStr, correctRateStr, "#fb8114");
            // Every band sets the message colour, the button outline and the button text colour,
            // so a recycled row never keeps another band's look.
            viewHolder.tv_score_level_msg.setTextColor(0xFFfb8114);
            viewHolder.tv_tv_score_level_button.setBackground(context.getResources().getDrawable(R.drawable.bg_skateboard_rectangle_orange_stroke));
            viewHolder.tv_tv_score_level_button.setTextColor(0xFFfb8114);
        }
        // 中等
        else if(data.getcRate() > 60 && data.getcRate() <= 90){
            correctRateSpanned = ViewUtils.getColorSpanned("正确率 " + correctRateStr, correctRateStr, "#3cd33c");
            viewHolder.tv_score_level_msg.setVisibility(View.VISIBLE);
            viewHolder.tv_score_level_msg.setText("成绩合格");
            viewHolder.tv_score_level_msg.setTextColor(0xFF3cd33c);
            viewHolder.tv_tv_score_level_button.setBackground(context.getResources().getDrawable(R.drawable.bg_skateboard_rectangle_green_stroke));
            viewHolder.tv_tv_score_level_button.setTextColor(0xFF3cd33c);
        }
        // 高分
        else{
            correctRateSpanned = ViewUtils.getColorSpanned("正确率 " + correctRateStr, correctRateStr, "#2ea2ff");
            viewHolder.tv_score_level_msg.setVisibility(View.VISIBLE);
            viewHolder.tv_score_level_msg.setText("成绩不错");
            viewHolder.tv_score_level_msg.setTextColor(0xFF2ea2ff);
            viewHolder.tv_tv_score_level_button.setBackground(context.getResources().getDrawable(R.drawable.bg_skateboard_rectangle_blue_stroke));
            viewHolder.tv_tv_score_level_button.setTextColor(0xFF2ea2ff);
        }
        viewHolder.tv_right_scale.setText(correctRateSpanned);
    }

}
