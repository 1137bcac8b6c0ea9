/*
 * Loads class ranking data: the month-or-week argument becomes the url, then it is posted to the
 * exam server and parsed into RankingResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.RankingResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 班级排名业务类
 */
public class ClassRankingBiz extends BaseBiz implements IClassRankingBiz {

    @Override
    public void loadClassRanking(String monthOrWeek, OnHttpResultListener<RankingResult> onHttpResultListener) {
        // The url must be set before sending, because the send methods read the shared url field.
        setHttpUrl(monthOrWeek);
        sendPostHttpRequest2YTK(RankingResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getClassRanking(StrParams[0]);
    }
}
