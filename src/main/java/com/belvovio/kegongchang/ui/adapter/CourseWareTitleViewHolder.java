/*
 * Caches the module-name TextView of a course-ware title row.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.widget.TextView;

class CourseWareTitleViewHolder {
    TextView tv_course_ware_model_name;
}
