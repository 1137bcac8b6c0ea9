/*
 * Caches the views of one course statistics row for UserAnalysisCourseListAdapter, so the views
 * are not looked up again on each bind.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

class UserAnalysisCourseViewHolder{
    TextView tv_course_title;
    ProgressBar pb_horizontal_course_item;
    TextView tv_right_scale;
    TextView tv_score_level_msg;
    TextView tv_all_count;
    TextView tv_set_count;
    TextView tv_tv_score_level_button;
}
