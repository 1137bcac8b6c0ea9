/*
 * Fetches the course list of one outline from the exam server as a CourseStructureResult; it
 * implements no interface, so callers use this class directly.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.CourseStructureResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 大纲下的课程列表业务类
 */
public class CourseListBiz extends BaseBiz {

    public void loadCourseList(String outlineId, OnHttpResultListener<CourseStructureResult> onHttpResultListener) {
        // The outline id only goes into the url, which must be set before the send call reads it.
        setHttpUrl(outlineId);
        sendPostHttpRequest2YTK(CourseStructureResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.courseList(StrParams[0]);
    }
}
