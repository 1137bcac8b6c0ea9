/*
 * Loads one page of course analysis for a period from the exam server, parsed into
 * UserAnalysisResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserAnalysisResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 课程分析业务类
 */
public class UserCourseAnalysisBiz extends BaseBiz implements IUserCourseAnalysisBiz {

    @Override
    public void loadUserCourseAnalysis(String period, String currentPage, String pageSize,
                                       OnHttpResultListener<UserAnalysisResult> onHttpResultListener) {
        // The order here must match setHttpUrl's indexes: period is 0, currentPage is 1, pageSize
        // is 2.
        setHttpUrl(period, currentPage, pageSize);
        sendPostHttpRequest2YTK(UserAnalysisResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getUserCourseAnalysis(StrParams[0], StrParams[1], StrParams[2]);
    }
}
