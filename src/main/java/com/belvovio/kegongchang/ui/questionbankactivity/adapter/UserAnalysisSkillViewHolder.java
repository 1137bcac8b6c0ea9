/*
 * Holds the views of one skill statistics row; UserAnalysisSkillListAdapter.genViewHolder fills
 * every field and setContentFromData writes to them.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

class UserAnalysisSkillViewHolder {
    TextView tv_skill_title;                            //课程名称
    ProgressBar pb_horizontal_skill_item;               //水平进度条
    TextView tv_right_scale;                            //正确率
    TextView tv_all_count;                              //总答题数
    TextView tv_score_level_button;                     //层次提示的按钮
}
