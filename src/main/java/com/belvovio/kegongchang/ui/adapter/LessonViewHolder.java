/*
 * View references for a lesson row with a checkbox, a downloaded mark, name and size.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LessonViewHolder {
    ImageView iv_check_download;

    ImageView iv_already_download;
    TextView tv_lesson_name;
    TextView tv_lesson_download_filesize;
}
