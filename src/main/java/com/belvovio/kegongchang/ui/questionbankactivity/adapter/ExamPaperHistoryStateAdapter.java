/*
 * Supplies one page per analysed question to a ViewPager and builds every fragment up front: type
 * 3 questions get an ExamSQuestionHistoryStateFragment and all others an
 * ExamQuestionHistoryStateFragment. Headings go only on the first type 3 page and on page 0. After
 * replacing the list through setAnalysisQuestionList, the caller must call notifyDataSetChanged,
 * which arms a counter so the pager discards its current pages and requests new ones.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvovio.kegongchang.ui.support.BaseQuestionStateFragment;
import com.belvovio.kegongchang.ui.support.ExamQuestionHistoryStateFragment;
import com.belvovio.kegongchang.ui.support.ExamSQuestionHistoryStateFragment;

import java.util.ArrayList;
import java.util.List;

public class ExamPaperHistoryStateAdapter extends FragmentStatePagerAdapter {

    /**
     * Built in question order; getItem returns these stored instances by index rather than
     * creating new ones.
     */
    private List<BaseQuestionStateFragment> fragments;
    private Context context;

    public ExamPaperHistoryStateAdapter(FragmentManager fm, Context context, List<AnalysisQuestion> analysisQuestions,String cQuestionHead,String sQuestionHead) {
        super(fm);
        this.fragments = new ArrayList<BaseQuestionStateFragment>();
        this.context = context;
        // Only the first type 3 question gets the S heading, wherever in the list it appears.
        boolean isHasAddSQuestionHead = false;

        for(int i = 0; i < analysisQuestions.size(); i++){
            AnalysisQuestion analysisQuestion = analysisQuestions.get(i);
            if (analysisQuestion.getQuestion().getType() == 3) {
                ExamSQuestionHistoryStateFragment examSQuestionHistoryStateFragment = new ExamSQuestionHistoryStateFragment(context, analysisQuestion);
                if(!isHasAddSQuestionHead){
                    examSQuestionHistoryStateFragment.setQuestionHead(sQuestionHead);
                    isHasAddSQuestionHead = true;
                }
                fragments.add(examSQuestionHistoryStateFragment);
            } else {
                ExamQuestionHistoryStateFragment examQuestionHistoryStateFragment = new ExamQuestionHistoryStateFragment(context, analysisQuestion);
                // The C heading goes on index 0 only, so it appears only when the very first
                // question is not type 3. Types [1, 3, 3] put cQuestionHead on page 0 and
                // sQuestionHead on page 1, while types [3, 1] put only sQuestionHead on page 0.
                if(i==0){
                    examQuestionHistoryStateFragment.setQuestionHead(cQuestionHead);
                }
                fragments.add( examQuestionHistoryStateFragment);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    /**
     * Rebuilds the pages without either heading; call notifyDataSetChanged afterwards so the pager
     * drops the old fragments.
     */
    public void setAnalysisQuestionList(List<AnalysisQuestion> analysisQuestions){
        fragments.clear();
        for (AnalysisQuestion analysisQuestion : analysisQuestions){
            if (analysisQuestion.getQuestion().getType() == 3) {
                fragments.add(new ExamSQuestionHistoryStateFragment(context, analysisQuestion));
            } else {
                fragments.add(new ExamQuestionHistoryStateFragment(context, analysisQuestion));
            }
        }
    }

    /**
     * Number of upcoming getItemPosition calls that should still answer POSITION_NONE.
     */
    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before the super call, so the pager's position checks during this
        // refresh already see it. With 5 pages, the next 5 getItemPosition calls return
        // POSITION_NONE, which makes the pager remove and recreate those pages; later calls fall
        // back to the default answer.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if ( mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
