/*
 * Holds the views of one ranking row, looked up once by RankingListAdapter so that rebinding a
 * recycled row needs no further findViewById calls.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovio.kegongchang.customview.RoundImageView;

class RankingViewHolder{
    ImageView iv_ranking_no_top3;
    TextView tv_rate;
    TextView tv_ranking_no;
    RoundImageView custom_portrait;
    RoundImageView custom_portrait_no;
    TextView tv_student_name;
    TextView tv_answer_info;
    View v_line_horizontal;
    View v_line_horizontal_half;
}
