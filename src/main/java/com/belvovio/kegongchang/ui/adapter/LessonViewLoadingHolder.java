/*
 * Caches the views of one lesson download row, so getChildView in LessonDownloadAdapter finds them
 * once and reuses them through the row's tag.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LessonViewLoadingHolder {

    ImageView iv_check_download;
    ImageView img_lesson_status;
    TextView tv_lesson_name;
    TextView tv_lesson_download_info;
    TextView tv_lesson_download_progress_info;
    FrameLayout fl_lesson_download_progress_info_root;
    View v_lesson_download_progress_state;

    RelativeLayout rl_watch_lesson_progress_root;
    TextView tv_watch_lesson_progress;
    ProgressBar pb_watch_lesson_progress;
}
