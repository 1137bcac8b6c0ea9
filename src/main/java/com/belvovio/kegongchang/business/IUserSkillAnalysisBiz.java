/*
 * Declares the paged call for skill analysis of one course over a period, answered by a
 * UserAnalysisResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserAnalysisResult;

/**
 * 技能分析业务接口
 */
public interface IUserSkillAnalysisBiz {

    void loadUserSkillAnalysis(String period, String courseId, String currentPage, String pageSize,
                               OnHttpResultListener<UserAnalysisResult> onHttpResultListener);
}
