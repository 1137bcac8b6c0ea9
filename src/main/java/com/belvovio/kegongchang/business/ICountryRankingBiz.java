/*
 * Declares the call that loads national ranking data for one monthOrWeek value.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.RankingResult;

/**
 * 全国排名业务接口
 */
public interface ICountryRankingBiz {

    void loadCountryRanking(String monthOrWeek, OnHttpResultListener<RankingResult> onHttpResultListener);
}
