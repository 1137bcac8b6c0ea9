/*
 * Loads one page of simulation-test analysis from the exam server, parsed into UserAnalysisResult;
 * unlike the other analyses it has no period.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserAnalysisResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 模拟测试分析业务类
 */
public class UserSimulationAnalysisBiz extends BaseBiz implements IUserSimulationAnalysisBiz {

    @Override
    public void loadUserSimulationAnalysis(String currentPage, String pageSize,
                                           OnHttpResultListener<UserAnalysisResult> onHttpResultListener) {
        // The order here must match setHttpUrl's indexes: currentPage is 0, pageSize is 1.
        setHttpUrl(currentPage, pageSize);
        sendPostHttpRequest2YTK(UserAnalysisResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getUserSimulationAnalysis(StrParams[0], StrParams[1]);
    }
}
