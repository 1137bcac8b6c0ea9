/*
 * Extends the base view for an exam-answering screen, which exposes the current and previous
 * question positions and the time spent. It also takes the total time and a timer that can be
 * started and allowed to pause, the up and down icon states, the question type and count, and the
 * question list for the pager.
 */
package com.belvovio.kegongchang.view;

import com.belvovio.kegongchang.entity.exam.Question;

import java.util.List;

/**
 * @ClassName: IExamPaperAnswerView
 * @Description: IExamPaperAnswerView
 */
public interface IExamPaperAnswerView extends IBaseView {


    String getActivityFlag();

    int getCurrentPosition();

    int getQuestionTimeSpend();

    String[] getLoadExamPagerParams();

    void setUpPaperIconState(boolean isUpOrResetPaper);

    void setDownPaperIconState(boolean isLastOrSubmitPaper);

    void setPaperPosition(int position);

    void setTotalTime(int totalTime);

    void startTime();

    void setCanPauseTimer(boolean canPauseTimer);

    int getPrePosition();

    void setQuestionType(String questionType);

    void setAllQuestionCount(int count);

    void setViewPagerAdapter(List<Question> questionList);

}
