/*
 * Creates exam question pages for a ViewPager on demand, using the S fragment for type 3 questions
 * and the other fragment for the rest. Every fragment receives the same uAnswers array plus its
 * own position, so answers from all pages live in that one array. getItem reads the two heading
 * setters and setFirstSQuestionPosition, so these must be called before the pager creates the
 * affected pages.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.exam.Question;
import com.belvovio.kegongchang.ui.support.BaseQuestionStateFragment;
import com.belvovio.kegongchang.ui.support.ExamQuestionStateFragment;
import com.belvovio.kegongchang.ui.support.ExamSQuestionStateFragment;

import java.util.List;

public class ExamQuestionStateAdapter extends FragmentStatePagerAdapter {

    private List<Question> questionList;
    /**
     * One slot per question, sized at construction, so the question list must not grow afterwards.
     * Slots start as empty strings rather than null.
     */
    private String[] uAnswers;
    private Context context;
    /**
     * Defaults to 0, so if the setter is never called, a type 3 question at position 0 gets the S
     * heading.
     */
    private int firstSQuestionPosition;
    private String cQuestionHead;
    private String sQuestionHead;
    /**
     * Colours are resolved once here and passed to each non-type-3 fragment, rather than looked up
     * for every page.
     */
    private int color_blue;
    private int color_white;

    public ExamQuestionStateAdapter(FragmentManager fm, Context context, List<Question> questionList) {
        super(fm);
        this.context = context;
        this.questionList = questionList;
        uAnswers = new String[questionList.size()];
        for(int i = 0; i < uAnswers.length; i++){
            uAnswers[i] = "";
        }
        color_blue = context.getResources().getColor(R.color.text_blue);
        color_white = context.getResources().getColor(R.color.color_c1);

    }

    /**
     * When needUAnswers is true, pre-fills uAnswers from each question's saved user answer; a null
     * answer leaves that slot empty.
     */
    public ExamQuestionStateAdapter(FragmentManager fm, Context context, List<Question> questionList, boolean needUAnswers) {
        this(fm, context, questionList);

        if(needUAnswers){
            for(int i = 0; i < uAnswers.length; i++){
                String uAnswer = questionList.get(i).getUserAnswers();
                if(uAnswer != null){
                    uAnswers[i] = uAnswer;
                }
            }
        }
    }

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
        BaseQuestionStateFragment questionStateFragment;
        Question question = questionList.get(position);
        if (question.getType() == 3) {
            questionStateFragment = new ExamSQuestionStateFragment(context, question, uAnswers, position);
            // Other positions get an explicit null heading rather than being left unset.
            if(position == firstSQuestionPosition){
                ((ExamSQuestionStateFragment)questionStateFragment).setQuestionHead(sQuestionHead);
            }else {
                ((ExamSQuestionStateFragment)questionStateFragment).setQuestionHead(null);
            }
        } else {
            questionStateFragment = new ExamQuestionStateFragment(context, question, uAnswers, position, color_blue, color_white);
            if(position == 0){
                ((ExamQuestionStateFragment)questionStateFragment).setQuestionHead(cQuestionHead);
            }else {
                ((ExamQuestionStateFragment)questionStateFragment).setQuestionHead(null);
            }
        }

        return questionStateFragment;
    }

    @Override
    public int getCount() {

        return questionList.size();
    }
}
