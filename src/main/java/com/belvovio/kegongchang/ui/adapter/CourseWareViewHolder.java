/*
 * Caches the module-name TextView of a group row in CourseDownloadSelectAdapter.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.widget.TextView;

class CourseWareViewHolder {
    TextView tv_course_ware_model_name;
}
