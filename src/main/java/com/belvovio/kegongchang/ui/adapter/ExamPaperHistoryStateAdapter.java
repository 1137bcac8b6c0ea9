/*
 * Builds one read-only history page per analysed exam question for a ViewPager. Type-3 questions
 * get the S-question fragment and all others get the regular one. The first type-3 page carries
 * the S head, and a regular page carries the C head only when it sits at index 0.
 * setAnalysisQuestionList rebuilds the pages in place, and the notifyDataSetChanged and
 * getItemPosition overrides make the pager drop its old fragments after such a rebuild.
 */
package com.belvovio.kegongchang.ui.adapter;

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
    private List<BaseQuestionStateFragment> fragments;
    private Context context;
    private int mChildCount = 0;
    private String cQuestionHead;
    private String sQuestionHead;
    public ExamPaperHistoryStateAdapter(FragmentManager fm, Context context, List<AnalysisQuestion> analysisQuestions, String cQuestionHead, String sQuestionHead) {
        super(fm);
        fragments = new ArrayList<>();
        this.context = context;
        this.cQuestionHead = cQuestionHead;
        this.sQuestionHead = sQuestionHead;
        // Ensures only the first type-3 question gets the S head, wherever it falls in the list.
        boolean isHasAddSQuestionHead = false;
        for (int i = 0; i < analysisQuestions.size(); i++) {
            AnalysisQuestion analysisQuestion = analysisQuestions.get(i);
            if(analysisQuestion.getQuestion().getType() == 3) {
                ExamSQuestionHistoryStateFragment examSQuestionHistoryStateFragment = ExamSQuestionHistoryStateFragment.newInstance(analysisQuestion.getQuestion(),analysisQuestion.getQaObject());
                if(!isHasAddSQuestionHead){
                    examSQuestionHistoryStateFragment.setQuestionHead(sQuestionHead);
                    isHasAddSQuestionHead = true;
                }
                fragments.add(examSQuestionHistoryStateFragment);
            } else {
                ExamQuestionHistoryStateFragment examQuestionHistoryStateFragment = ExamQuestionHistoryStateFragment.newInstance(analysisQuestion.getQuestion(),analysisQuestion.getQaObject(),false);
                // The C head goes only to a regular question at index 0; if the list starts with a
                // type-3 question, no regular page gets it.
                if(i == 0 ){
                    examQuestionHistoryStateFragment.setQuestionHead(cQuestionHead);
                }
                fragments.add(examQuestionHistoryStateFragment);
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
     * Rebuilds every page from the new list with the same head rules, with fragments.isEmpty()
     * standing for index 0; call notifyDataSetChanged afterwards.
     */
    public void setAnalysisQuestionList(List<AnalysisQuestion> analysisQuestions) {
        fragments.clear();
        boolean isHasAddSQuestionHead = false;
        for (AnalysisQuestion analysisQuestion:analysisQuestions){
            if(analysisQuestion.getQuestion().getType() == 3) {
                ExamSQuestionHistoryStateFragment examSQuestionHistoryStateFragment = ExamSQuestionHistoryStateFragment.newInstance(analysisQuestion.getQuestion(),analysisQuestion.getQaObject());
                if(!isHasAddSQuestionHead){
                    examSQuestionHistoryStateFragment.setQuestionHead(sQuestionHead);
                    isHasAddSQuestionHead = true;
                }
                fragments.add(examSQuestionHistoryStateFragment);
            } else {
                ExamQuestionHistoryStateFragment examQuestionHistoryStateFragment = ExamQuestionHistoryStateFragment.newInstance(analysisQuestion.getQuestion(),analysisQuestion.getQaObject(),false);
                if(fragments.isEmpty()){
                    examQuestionHistoryStateFragment.setQuestionHead(cQuestionHead);
                }
                fragments.add(examQuestionHistoryStateFragment);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Records how many pages exist, so that many following getItemPosition calls report pages
        // as gone.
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
