/*
 * Holds the five views of one skill row, filled by UserAnalysisSkillListAdapter.genViewHolder and
 * read when binding.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 我的统计-技能子项的
 * 
 */
class UserAnalysisSkillViewHolder {
	TextView tv_skill_title;
	ProgressBar pb_horizontal_skill_item;
    TextView tv_right_scale;
    TextView tv_all_count;
    TextView tv_score_level_button;
}
