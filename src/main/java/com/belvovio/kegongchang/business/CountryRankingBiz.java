/*
 * Loads national ranking data: the month-or-week argument becomes the url, then it is posted to
 * the exam server and parsed into RankingResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.RankingResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 全国排名业务类
 */
public class CountryRankingBiz extends BaseBiz implements ICountryRankingBiz {

    @Override
    public void loadCountryRanking(String monthOrWeek, OnHttpResultListener<RankingResult> onHttpResultListener) {
        // The url must be set before sending, because the send methods read the shared url field.
        setHttpUrl(monthOrWeek);
        sendPostHttpRequest2YTK(RankingResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getCountryRanking(StrParams[0]);
    }
}
