/*
 * Declares the paged call for simulation-test analysis, answered by a UserAnalysisResult with no
 * period argument.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserAnalysisResult;

/**
 * 模拟测试分析业务接口
 */
public interface IUserSimulationAnalysisBiz {

    void loadUserSimulationAnalysis(String currentPage, String pageSize,
                                    OnHttpResultListener<UserAnalysisResult> onHttpResultListener);
}
