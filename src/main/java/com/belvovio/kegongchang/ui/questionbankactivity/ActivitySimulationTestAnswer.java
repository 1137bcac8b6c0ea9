/*
 * Simulation exam answer screen, filling the hooks that ActivityExamPaperAnswer leaves open: the
 * presenter, the paper request parameters, the activity flag and the per-tick countdown. Each
 * changeTime call counts the remaining time down by one and auto-submits or asks to submit when it
 * reaches zero.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.graphics.Color;
import android.widget.Chronometer;

import com.belvovio.kegongchang.Presenter.BaseExamPaperAnswerPresenter;
import com.belvovio.kegongchang.Presenter.SimulationExamAnswerPresenter;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;
import com.belvovio.kegongchang.utils.common.TencentMtaUtils;

/**
 * 答题模式具体的实现. 模拟考试.
 * ActivityExamPaperAnswer中已经实现了大部分逻辑.
 * 这部分是针对不同的答题模式的填空.
 * 包括:请求参数,时间的显示等.
 */
public class ActivitySimulationTestAnswer extends ActivityExamPaperAnswer {
    /**
     * 获取模拟考试的presenter
     */
    @Override
    protected BaseExamPaperAnswerPresenter getExamPaperAnswerPresenter() {
        return new SimulationExamAnswerPresenter(ActivitySimulationTestAnswer.this);
    }


    // 获取请求参数
    @Override
    public String[] getLoadExamPagerParams() {
        // The fixed Constant.MONI value comes first, then the outline code from intentData.
        String[] request = new String[]{Constant.MONI,intentData.outlineCode};
        return request;
    }
    /**
     * 获取 "是哪个答题activity"
     */
    @Override
    public String getActivityFlag() {
        // The flag is the class's own simple name.
        return "ActivitySimulationTestAnswer";
    }

    @Override
    protected void initData() {
        super.initData();
        // The analytics event fires only after the base setup has finished.
        TencentMtaUtils.trackEventWithProduct(this, "useSimulationTest");

    }
    /**
     * 答题剩余时间的倒计时显示.模拟考试
     * @param ch
     */
    @Override
    protected void changeTime(Chronometer ch) {
        miss--;
        // Once the count drops below 600 the text turns red, and nothing here turns it back; for
        // example 600 becomes 599 and the text goes red on that tick.
        if (miss<600){
            ch.setTextColor(Color.RED);
        }
        // A count that the time away from the answer screen took below zero ends the time.
        if (miss < 0) {
            miss=0;
        }
        String time= BusinessUtils.formatMiss(miss);
        ch.setText(time);
        // While pauseTimer is true, each tick adds one to questionTimeSpend.
        if (pauseTimer) {
            questionTimeSpend = questionTimeSpend + 1;
        }
        // At zero with 3 unanswered questions, the dialog asks "您还有3道题未答，是否提交?"; with none, the
        // paper is submitted directly. The timer is stopped in both cases.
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
        openAnswerSheetActivity();
    }

    @Override
    protected void accumulateMissTime() {
        // After the base bookkeeping, the timer is restarted so the countdown resumes.
        super.accumulateMissTime();
        timer.start();
    }
}
