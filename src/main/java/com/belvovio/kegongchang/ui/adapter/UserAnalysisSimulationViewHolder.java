/*
 * Caches the views of one mock-exam timeline row for UserAnalysisSimulationListAdapter.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

class UserAnalysisSimulationViewHolder {
    ProgressBar pb_horizontal_simulation_item;
    TextView tv_test_time;
    TextView tv_score;
    View v_line_vertical_top;
    View v_line_vertical_bottom;
}
