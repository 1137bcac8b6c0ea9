/*
 * Caches the views of a course-ware download row (icon name, mask, name, lesson info, watch state,
 * progress bar, edit check) for reuse.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class CourseWareDownloadViewHolder {
    TextView tv_course_ware_icon_name;
    FrameLayout fl_mask_downloading;
    TextView tv_course_ware_name;
    TextView tv_course_ware_lessons_info;
    TextView tv_watch_course_state;
    ProgressBar pb_course_ware_download_progress;
    ImageView iv_check_edit;
}
