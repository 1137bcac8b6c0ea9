/*
 * Answer screen for special-training practice on wrongly answered questions, built on
 * ActivityExamPaperAnswer. It supplies the wrong-question training presenter, requests the paper
 * by title and outline code from intentData, and counts the remaining time down by one per
 * changeTime call. At zero it asks about unanswered questions or submits.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.graphics.Color;
import android.widget.Chronometer;

import com.belvovio.kegongchang.Presenter.BaseExamPaperAnswerPresenter;
import com.belvovio.kegongchang.Presenter.TrainingErrorExamAnwerPresenter;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;

/**
 * 专项训练 错题测试时的显示
 */
public class ActivityTrainingErrorTestAnswer extends ActivityExamPaperAnswer {
    /**
     * 获取错题训练的presenter
     */
    @Override
    protected BaseExamPaperAnswerPresenter getExamPaperAnswerPresenter() {
        BaseExamPaperAnswerPresenter tp = new TrainingErrorExamAnwerPresenter(ActivityTrainingErrorTestAnswer.this);
        return tp;
    }


    // 获取请求参数
    @Override
    public String[] getLoadExamPagerParams() {
        // Unlike the simulation screen, the first parameter is the paper title from intentData
        // rather than a fixed constant.
        String[] request = new String[]{intentData.paperTitle, intentData.outlineCode};
        return request;
    }
    /**
     * 获取 "是哪个答题activity"
     */
    @Override
    public String getActivityFlag() {
        return "ActivityTrainingErrorTestAnswer";
    }
    public static final int ActivityTrainingErrorTestAnswer = 1;
    public static final int ActivityFavouriteErrorTestAnswer = 2;


    @Override
    protected void initData() {
        // Intent data is loaded before the base setup runs, so intentData is filled before
        // anything in super.initData can read it.
        getIntentData();
        super.initData();

        TencentMtaUtils.trackEventWithProduct(this, "TrainingErrorTest");
    }

    /**
     * 答题剩余时间的倒计时显示
     * @param ch
     */
    @Override
    protected void changeTime(Chronometer ch) {
        // Each tick removes one unit of remaining time.
        miss--;
        // Below 600 remaining, the text switches to red and stays red.
        if (miss<600){
            ch.setTextColor(Color.RED);
        }
        // A count that the time away from the answer screen took below zero ends the time.
        if (miss < 0) {
            miss=0;
        }
        String time= BusinessUtils.formatMiss(miss);
        ch.setText(time);
        // questionTimeSpend grows by one per tick only while pauseTimer is true.
        if (pauseTimer) {
            questionTimeSpend = questionTimeSpend + 1;
        }
        // At zero, 2 unanswered questions produce "您还有2道题未答，是否提交?", and zero unanswered submits at
        // once. The timer stops either way, so no further ticks arrive.
        if(miss==0){
            int unAnswerNum = baseExamPaperAnswerPresenter.getUnAnswerQuestionCount();
            if (unAnswerNum > 0) {
                String msg = "您还有"+unAnswerNum+"道题未答，是否提交?";
                dialogNoFinishPaper(this,msg);
            } else {
                baseExamPaperAnswerPresenter.submitExamPaper();
            }
            timer.stop();
        }
    }

    @Override
    protected void onClickContinueAnswerQuestion() {
            // Continuing to answer opens the answer sheet rather than returning to the current
            // question.
            openAnswerSheetActivity();
    }

    @Override
    protected void accumulateMissTime() {
        // The base accumulation runs first, then the timer is started again.
        super.accumulateMissTime();
        timer.start();
    }

}
