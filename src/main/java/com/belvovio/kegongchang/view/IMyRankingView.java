/*
 * Extends the base view for a ranking screen that fills a StudentRanking list and toggles a
 * top-three badge, the user's own info panel and a condition-message button. It also exposes two
 * selected filters.
 */
package com.belvovio.kegongchang.view;

import com.belvovio.kegongchang.entity.exam.StudentRanking;

import java.util.List;

/**
 * @ClassName: IMyRankingView
 * @Description: 我的排名
 */
public interface IMyRankingView extends IBaseView {

    void refreshRankingListView(List<StudentRanking> studentRankingList);

    void setUserRankingTop3(int ranking);

    void hideUserRankingTop3();

    void showUserRankingTop3();

    void hideUserRankingInfoView();

    void showUserRankingInfoView();

    void hideConditionMsgButton();

    void showConditionMsgButton();

    void setIntervalDate(String intervalDate);

    void setRankingResultInfo(CharSequence rankingResultInfo);

    void setUserRankingInfoName(String studentName);

    void setUserRankingInfoPortrait(String studentPic);

    /**
     * The s-prefixed total and correct counts arrive as strings and the t-prefixed ones as ints,
     * each pair with its own name.
     */
    void setUserRankingInfoQuestionCountAndCorrect(String sTotal, String sCorrect, int tTotal, int tCorrect, String sName, String tName, String ruleUnit);

    String getLeftSelected();

    String getCenterSelected();
}
