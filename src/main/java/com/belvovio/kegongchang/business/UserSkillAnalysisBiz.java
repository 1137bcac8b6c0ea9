/*
 * Fetches a user's skill analysis: the four string arguments become the request url through
 * setHttpUrl, then a POST is sent and its result, as UserAnalysisResult, goes to the listener.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.UserAnalysisResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 技能分析业务类
 */
public class UserSkillAnalysisBiz extends BaseBiz implements IUserSkillAnalysisBiz {

	@Override
	public void loadUserSkillAnalysis(String period, String courseId,
			String currentPage, String pageSize,
			OnHttpResultListener onHttpResultListener) {
		setHttpUrl(period, courseId, currentPage, pageSize);
		sendPostHttpRequest2YTK(UserAnalysisResult.class,
				onHttpResultListener);
	}

	@Override
	protected void setHttpUrl(String... StrParams) {
		// Arguments are read by position (period, course id, page, page size); fewer than four
		// throws ArrayIndexOutOfBoundsException.
		url = UrlUtils.getUserSkillAnalysis(StrParams[0],
				StrParams[1], StrParams[2], StrParams[3]);
	}

}
