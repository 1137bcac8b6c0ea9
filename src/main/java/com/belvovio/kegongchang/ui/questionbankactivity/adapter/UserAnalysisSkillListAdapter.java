/*
 * Binds skill statistics rows. Each row shows the skill name, the correct rate and the answer
 * count, the status text, and a bar of correct out of answered questions. The rate and count pass
 * their numbers with one fixed blue colour string. Unlike the course list there are no rate bands,
 * so no colour here depends on the data.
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

public class UserAnalysisSkillListAdapter extends BaseListViewAdapter<UserAnalysis, UserAnalysisSkillViewHolder> {

    public UserAnalysisSkillListAdapter(Context context, List<UserAnalysis> dataList) {
		super(context, dataList);
	}

    @Override
    protected View inflateConvertView(Context context) {
        return View.inflate(context, R.layout.item_listview_my_statistical_skill, null);
    }

    @Override
    protected UserAnalysisSkillViewHolder genViewHolder(View convertView) {
        UserAnalysisSkillViewHolder viewHolder = new UserAnalysisSkillViewHolder();
        // The title view is looked up by the id tv_course_title, so
        // item_listview_my_statistical_skill must contain a view with that id.
        viewHolder.tv_skill_title = convertView.findViewById(R.id.tv_course_title);
        viewHolder.pb_horizontal_skill_item = convertView.findViewById(R.id.pb_horizontal_skill_item);
        viewHolder.tv_right_scale = convertView.findViewById(R.id.tv_right_scale);
        viewHolder.tv_all_count = convertView.findViewById(R.id.tv_all_count);
        viewHolder.tv_score_level_button = convertView.findViewById(R.id.tv_score_level_button);

        return viewHolder;
    }

    @Override
    protected void setContentFromData(int position, UserAnalysisSkillViewHolder viewHolder, UserAnalysis data) {
	    viewHolder.tv_skill_title.setText(data.getSkillName());

        // The rate string is built the same way as in the course list, but it is always paired
        // with the blue colour string.
        String correctRateStr = DataUtils.filterDotZeroPercentString(data.getCorrectRate());
        Spanned correctRateSpanned = ViewUtils.getColorSpanned("正确率 " + correctRateStr, correctRateStr, "#2ea2ff");
        viewHolder.tv_right_scale.setText(correctRateSpanned);

        Spanned answerNo = ViewUtils.getColorSpanned("答题 " + data.getAnswerNo(), data.getAnswerNo() + "", "#2ea2ff");
        viewHolder.tv_all_count.setText(answerNo);

        viewHolder.tv_score_level_button.setText(data.getShowMsg());

        // As in the course list, 10 answered with 4 correct fills 40% of the bar, and 0 answered
        // leaves it empty with a maximum of 0.
        viewHolder.pb_horizontal_skill_item.setMax(data.getAnswerNo());
        viewHolder.pb_horizontal_skill_item.setProgress(data.getCorrectNo());
    }
}
