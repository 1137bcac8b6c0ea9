/*
 * Binds a list of UserAnalysis skill records to rows of item_listview_my_statistical_skill. The
 * three overrides supply the row layout, a UserAnalysisSkillViewHolder of the row's views, and the
 * per-row binding. Each row shows the skill name, the correct rate and answer count with their
 * numbers highlighted, a message, and a progress bar of correct answers out of answered ones.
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

/**
 * 我的统计-技能子项的适配器
 * 
 */
public class UserAnalysisSkillListAdapter extends
		BaseListViewAdapter<UserAnalysis, UserAnalysisSkillViewHolder> {

	public UserAnalysisSkillListAdapter(Context context,
			List<UserAnalysis> dataList) {
        super(context, dataList);
	}

	@Override
	protected View inflateConvertView(Context context) {
		return View.inflate(context, R.layout.item_listview_my_statistical_skill, null);
	}

	@Override
	protected UserAnalysisSkillViewHolder genViewHolder(View convertView) {
		UserAnalysisSkillViewHolder viewHolder = new UserAnalysisSkillViewHolder();
		// The skill title field is filled from the view whose id is tv_course_title, not an id
		// named after the field.
		viewHolder.tv_skill_title = (TextView)convertView.findViewById(R.id.tv_course_title);
		viewHolder.pb_horizontal_skill_item = (ProgressBar)convertView.findViewById(R.id.pb_horizontal_skill_item);
		viewHolder.tv_right_scale = (TextView)convertView.findViewById(R.id.tv_right_scale);
		viewHolder.tv_all_count = (TextView)convertView.findViewById(R.id.tv_all_count);
		viewHolder.tv_score_level_button = (TextView)convertView.findViewById(R.id.tv_score_level_button);
		return viewHolder;
	}

	@Override
	protected void setContentFromData(int position,
			UserAnalysisSkillViewHolder viewHolder, UserAnalysis data) {
		viewHolder.tv_skill_title.setText(data.getSkillName());

		// The formatted rate string is both appended to the 正确率 label and passed as the part to
		// color in #2ea2ff.
		String correctRateStr = BusinessUtils.filterDotZeroPercentString(data.getCorrectRate());
		Spanned correctRateSpanned = ViewUtils.getColorSpanned("正确率 " + correctRateStr,correctRateStr, "#2ea2ff");
		viewHolder.tv_right_scale.setText(correctRateSpanned);

		// Appending "" turns the int answer count into the same text that ends the 答题 label, so it
		// can be matched for coloring.
		Spanned answerNo = ViewUtils.getColorSpanned("答题 " + data.getAnswerNo(),data.getAnswerNo() + "", "#2ea2ff");
		viewHolder.tv_all_count.setText(answerNo);
		viewHolder.tv_score_level_button.setText(data.getShowMsg());
		// Max must be set before progress because ProgressBar clamps progress to the current max.
		// For example, 8 correct of 10 answered fills 80% of the bar.
		viewHolder.pb_horizontal_skill_item.setMax(data.getAnswerNo());
		viewHolder.pb_horizontal_skill_item.setProgress(data.getCorrectNo());
	}
	
}
