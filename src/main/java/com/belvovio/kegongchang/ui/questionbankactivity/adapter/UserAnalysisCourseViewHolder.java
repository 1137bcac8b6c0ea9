/*
 * Holds the views of one course statistics row so that setContentFromData can fill them without
 * new lookups; UserAnalysisCourseListAdapter.genViewHolder sets every field.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

class UserAnalysisCourseViewHolder {
    TextView tv_course_title;                           //课程名称
    ProgressBar pb_horizontal_course_item;              //水平进度条
    TextView tv_right_scale;                            //正确率
    TextView tv_all_count;                              //总答题数
    TextView tv_set_count;                              //套数
    TextView tv_score_level_msg;                       //拉分层次提示信息
    TextView tv_tv_score_level_button;                 //层次提示的按钮
}
