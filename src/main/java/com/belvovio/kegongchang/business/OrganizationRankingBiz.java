/*
 * Loads organisation ranking data: the month-or-week argument becomes the url, then it is posted
 * to the exam server and parsed into RankingResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.RankingResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 机构（本校）排名业务类
 */
public class OrganizationRankingBiz extends BaseBiz implements IOrganizationRankingBiz {

    @Override
    public void loadOrganizationRanking(String monthOrWeek, OnHttpResultListener<RankingResult> onHttpResultListener) {
        // The url must be set before sending, because the send methods read the shared url field.
        setHttpUrl(monthOrWeek);
        sendPostHttpRequest2YTK(RankingResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getOrganizationRanking(StrParams[0]);
    }
}
