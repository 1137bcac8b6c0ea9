/*
 * Declares the paged call for course analysis over a period, answered by a UserAnalysisResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserAnalysisResult;

/**
 * 课程分析业务接口
 */
public interface IUserCourseAnalysisBiz {

    void loadUserCourseAnalysis(String period, String currentPage, String pageSize,
                                OnHttpResultListener<UserAnalysisResult> onHttpResultListener);
}
