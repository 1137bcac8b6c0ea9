/*
 * Extends the base view for a statistics screen with a paged UserAnalysis list. Callers move the
 * page counter with reset, add and get, and read three selected filters and an outline id. They
 * also switch between an analysis-result panel and the list.
 */
package com.belvovio.kegongchang.view;

import android.text.Spanned;

import com.belvovio.kegongchang.entity.exam.IntentData;
import com.belvovio.kegongchang.entity.exam.UserAnalysis;

import java.util.List;

/**
 * @ClassName: IMyStatisticsView
 * @Description: 我的统计
 */
public interface IMyStatisticsView extends IBaseView {

    void resetPageNo();

    void addPageNo();

    int getPageNo();

    String getPageSize();

    /**
     * The view supplies the three result strings for the no-pass, pass and no-analysis cases.
     */
    String getNoPassAnalysisResultString();

    String getPassAnalysisResultString();

    String getNoAnalysisResultString();

    void hideAnalysisResultView();

    void showAnalysisResultView();

    void setAnalysisResultText(Spanned analysisResultInfo);

    void setAnalysisResultButtonText(String msg);

    void hideAnalysisListView();

    void showAnalysisListView();

    void hideAnalysisResultMsg();

    void loadCenterSelectList(List<String> centerList);

    void setCenterButtonSelected(String msg);

    void setRightButtonSelected(String msg);

    String getLeftSelected();

    String getCenterSelected();

    String getRightSelected();

    void onListViewRefreshComplete();

    /**
     * Unlike setListViewAdapterDataSrc, this also receives the page number and the total item
     * count with the list.
     */
    void refreshUserAnalysisListView(int pageNo, List<UserAnalysis> userAnalysisList, int totalCount);

    void setListViewAdapterDataSrc(List<UserAnalysis> userAnalysisList);

    void notifyUserAnalysisListView();

    void toActivityBundleIntentData(int resCode, IntentData data);

    String getOutlineId();

}
