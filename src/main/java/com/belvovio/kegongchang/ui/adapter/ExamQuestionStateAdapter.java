/*
 * Supplies a ViewPager with one exam answering page per question, creating each page on demand
 * from the question list. Questions of type 3 get an ExamSQuestionStateFragment and all others get
 * an ExamQuestionStateFragment. Each page is handed the same user answer array together with its
 * own position. The two section headers are read only when a page is built, so setcQuestionHead,
 * setsQuestionHead and setFirstSQuestionPosition must be called before the pager first asks for
 * pages.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.support.BaseQuestionStateFragment;
import com.belvovio.kegongchang.ui.support.ExamQuestionStateFragment;
import com.belvovio.kegongchang.ui.support.ExamSQuestionStateFragment;

import java.util.List;

public class ExamQuestionStateAdapter extends FragmentStatePagerAdapter {
    private List<Question> questionList;
    /**
     * Holds one answer string per question, indexed by pager position. Its length is fixed to the
     * list size at construction, and this one array instance is passed to every page.
     */
    private String[] uAnswers;//用户答案

    private String cQuestionHead; //大题头部
    private String sQuestionHead;//所见即所得大题头部
    /**
     * Stays 0 until set, so without a setter call a type 3 question at page 0 would receive
     * sQuestionHead.
     */
    private int firstSQuestionPosition; //第一个所见即所得题目position

    public ExamQuestionStateAdapter(FragmentManager fm, Context context, List<Question> questionList) {
        super(fm);

        this.questionList = questionList;
        uAnswers = new String[questionList.size()];
        //初始化用户答案数组
        for (int i = 0; i < uAnswers.length; i++) {
            // Unanswered entries start as empty strings rather than null, so a page can read any
            // slot directly.
            uAnswers[i] = "";
        }
    }

    public ExamQuestionStateAdapter(FragmentManager fm, Context context, List<Question> questionList, boolean reviewFlag) {
        this(fm, context, questionList);
        // In review mode the stored answers are copied in, and a question whose stored answer is
        // null keeps its empty string.
        if (reviewFlag) {
            for (int i = 0; i < uAnswers.length; i++) {
                String uAnswer = questionList.get(i).getUserAnswers();
                if (uAnswer != null) {
                    uAnswers[i] = uAnswer;
                }
            }
        }
    }

    /**
     * 设置第一个所见即所得题目position
     */
    public void setFirstSQuestionPosition(int firstSQuestionPosition) {
        this.firstSQuestionPosition = firstSQuestionPosition;
    }

    public void setcQuestionHead(String cQuestionHead) {
        this.cQuestionHead = cQuestionHead;
    }

    /**
     * 所见即所得头设置
     *
     * @param sQuestionHead
     */
    public void setsQuestionHead(String sQuestionHead) {
        this.sQuestionHead = sQuestionHead;
    }

    @Override
    public Fragment getItem(int position) {
        BaseQuestionStateFragment fragment;
        Question question = questionList.get(position);
        if (question.getType() == 3) {
            // Only the first page of the type 3 section shows its header. For example, with types
            // [1, 1, 3, 3] and firstSQuestionPosition 2, page 2 gets sQuestionHead and page 3 gets
            // null.
            ExamSQuestionStateFragment examSQuestionStateFragment = ExamSQuestionStateFragment.newInstance(question, uAnswers, position);
            //设置大题头
            if (position == firstSQuestionPosition) {
                examSQuestionStateFragment.setQuestionHead(sQuestionHead);
            } else {
                examSQuestionStateFragment.setQuestionHead(null);
            }
            fragment = examSQuestionStateFragment;
        } else {
            // Other questions show cQuestionHead only at page 0, so this header appears only when
            // the exam opens with such a question.
            ExamQuestionStateFragment examQuestionFragment = ExamQuestionStateFragment.newInstance(question, uAnswers, position);
            //设置大题头
            if (position == 0) {
                examQuestionFragment.setQuestionHead(cQuestionHead);
            } else {
                examQuestionFragment.setQuestionHead(null);
            }
            fragment = examQuestionFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return questionList.size();
    }

}
