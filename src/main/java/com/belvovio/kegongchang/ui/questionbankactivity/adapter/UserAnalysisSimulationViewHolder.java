/*
 * Holds the views of one exam timeline row; UserAnalysisSimulationListAdapter.genViewHolder fills
 * them and its setContentFromData writes to them.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

class UserAnalysisSimulationViewHolder {
    ProgressBar pb_horizontal_simulation_item;
    TextView tv_test_time;
    TextView tv_score;
    View v_line_vertical_top; // 纵线上
    View v_line_vertical_bottom; // 纵线下
}
