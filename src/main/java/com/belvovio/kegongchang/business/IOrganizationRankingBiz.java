/*
 * Declares the call that loads organisation ranking data for one monthOrWeek value.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.RankingResult;

/**
 * 机构（本校）排名业务接口
 */
public interface IOrganizationRankingBiz {

    void loadOrganizationRanking(String monthOrWeek, OnHttpResultListener<RankingResult> onHttpResultListener);
}
