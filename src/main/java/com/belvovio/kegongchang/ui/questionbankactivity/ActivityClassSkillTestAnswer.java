/*
 * Skill-test answer screen that keeps the inherited exam flow and changes only its presenter, its
 * load parameters and its timing. Its clock counts up from zero rather than down from a total.
 */
package com.belvovio.kegongchang.ui.questionbankactivity;

import android.os.SystemClock;
import android.widget.Chronometer;

import com.belvovio.kegongchang.Presenter.BaseExamPaperAnswerPresenter;
import com.belvovio.kegongchang.Presenter.SkillExamAnswerPresenter;
import com.belvovio.kegongchang.utils.BusinessUtils;
import com.belvovio.kegongchang.utils.Constant;

public class ActivityClassSkillTestAnswer extends ActivityExamPaperAnswer {

    @Override
    protected BaseExamPaperAnswerPresenter getExamPaperAnswerPresenter() {
        return new SkillExamAnswerPresenter(this);
    }

    @Override
    public String[] getLoadExamPagerParams() {
        // Order is fixed: mode constant, outline code, skill id, isBlock as a string, chapter
        // code.
        String[] params = {Constant.JINENGAUTO, intentData.outlineCode, intentData.skillId, intentData.isBlock+"", intentData.chapterCode};
        return params;
    }

    @Override
    public String getActivityFlag() {
        return "ActivityClassSkillTestAnswer";
    }

    @Override
    protected void changeTime(Chronometer ch){
        // miss advances every tick for the clock display. questionTimeSpend advances only while
        // pauseTimer is true (the timer runs, not paused).
        miss = miss + 1l;
        ch.setText(BusinessUtils.formatMiss(miss));
        if (pauseTimer){
            questionTimeSpend++;
        }
    }

    @Override
    public void setTotalTime(int totalTime) {
        // The total passed in is ignored; resetting miss to zero makes changeTime count elapsed
        // time upward.
        miss = 0l;
    }

    @Override
    protected void accumulateMissTime() {
        // The cast applies to the millisecond difference before the division, so whole seconds are
        // added and the rest is dropped: 2,500 ms adds 2.
        int time = (int) (SystemClock.elapsedRealtime() - lastTime)/1000;
        miss = miss+time;
    }

}
