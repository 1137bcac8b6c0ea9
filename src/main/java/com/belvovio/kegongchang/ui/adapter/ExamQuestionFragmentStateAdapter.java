/*
 * Creates exam answering pages for a ViewPager, one per question, with type-3 questions getting
 * the S-question fragment and all others the choice fragment. One answers array, sized to the
 * question count, is passed to every page along with that page's position. The head texts and the
 * first S position are read when getItem builds a page, so set them before the pager first asks
 * for pages.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.support.BaseQuestionStateFragment;
import com.belvovio.kegongchang.ui.support.ExamChoiceQuestionStateFragment;
import com.belvovio.kegongchang.ui.support.ExamSQuestionStateFragment;

import java.util.List;

public class ExamQuestionFragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<Question> questionList;
    private Context context;
    //固定长度
    private String[] uAnswers;
    private String cQuestionHead;
    private String sQuestionHead;
    private int firstSQuestionPosition;
    public ExamQuestionFragmentStateAdapter(FragmentManager fm, Context context, List<Question> questionList) {
        super(fm);
        this.context = context;
        this.questionList = questionList;
        // Slots start as empty strings rather than null, one per question.
        uAnswers = new String[questionList.size()];
        for (int i = 0; i < uAnswers.length; i++) {
            uAnswers[i] = "";
        }
    }

    public ExamQuestionFragmentStateAdapter(FragmentManager fm, Context context, List<Question> questionList,boolean isHistory) {
        this(fm, context, questionList);
        // For a history view, stored user answers are copied in; a null answer leaves the empty
        // string.
        if(isHistory) {
            for (int i = 0; i < uAnswers.length; i++) {
                String uAnswer = questionList.get(i).getUserAnswers();
                if(uAnswer != null) {
                    uAnswers[i] = uAnswer;
                }
            }
        }
    }

    //第一道S题（显示头部）的位置
    public void setFirstSQuestionPosition(int firstSQuestionPosition) {
        this.firstSQuestionPosition = firstSQuestionPosition;
    }

    public void setcQuestionHead(String cQuestionHead) {
        this.cQuestionHead = cQuestionHead;
    }

    public void setsQuestionHead(String sQuestionHead) {
        this.sQuestionHead = sQuestionHead;
    }

    @Override
    public Fragment getItem(int position) {
        Question question = questionList.get(position);
        BaseQuestionStateFragment fragment;
        if(question.getType() == 3) {
            ExamSQuestionStateFragment sQuestionStateFragment = ExamSQuestionStateFragment.newInstance(question, uAnswers, position);
            fragment = sQuestionStateFragment;
            // firstSQuestionPosition is 0 until it is set, so by default the S head lands only on
            // a type-3 question at position 0; every other page gets a null head.
            if(position == firstSQuestionPosition) {
                sQuestionStateFragment.setQuestionHead(this.sQuestionHead);
            } else {
                sQuestionStateFragment.setQuestionHead(null);
            }
        } else {
            ExamChoiceQuestionStateFragment questionStateFragment = ExamChoiceQuestionStateFragment.newInstance(question, uAnswers, position);
            // The C head belongs only to position 0, so it shows only when the first question is
            // not type 3.
            if(position == 0) {
                questionStateFragment.setQuestionHead(this.cQuestionHead);
            } else {
                questionStateFragment.setQuestionHead(null);
            }
            fragment = questionStateFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return questionList.size();
    }
}
