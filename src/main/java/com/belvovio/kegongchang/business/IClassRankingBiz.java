/*
 * Declares the call that loads class ranking data for one monthOrWeek value.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.RankingResult;

/**
 * 班级排名业务接口
 */
public interface IClassRankingBiz {

    void loadClassRanking(String monthOrWeek, OnHttpResultListener<RankingResult> onHttpResultListener);
}
