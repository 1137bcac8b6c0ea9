/*
 * Shows a pager of already-answered questions, prebuilding one history fragment per question (the
 * S variant for type 3) with no headings. Because getItemPosition always answers POSITION_NONE,
 * each notifyDataSetChanged makes the pager destroy and re-request every page. After
 * setAnalysisQuestionList, the caller must call notifyDataSetChanged for the new list to show.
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

public class ExamWrongStateAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept in question order. getItem hands back these instances rather than creating new ones,
     * and setAnalysisQuestionList clears and refills this same list.
     */
    private List<BaseQuestionStateFragment> fragments;
    private Context context;

    public ExamWrongStateAdapter(FragmentManager fm,Context context, List<AnalysisQuestion> analysisQuestions) {
        super(fm);
        this.context = context;
        this.fragments = new ArrayList<>();
        for(AnalysisQuestion analysisQuestion : analysisQuestions){

            if (analysisQuestion.getQuestion().getType() == 3) {
               fragments.add((new ExamSQuestionHistoryStateFragment(context, analysisQuestion)));
            } else {
               fragments.add((new ExamQuestionHistoryStateFragment(context, analysisQuestion)));
            }
        }
    }

    public void setAnalysisQuestionList(List<AnalysisQuestion> analysisQuestions){
        fragments.clear();
        for(AnalysisQuestion analysisQuestion : analysisQuestions){
            if (analysisQuestion.getQuestion().getType() == 3) {
                fragments.add(new ExamSQuestionHistoryStateFragment(context, analysisQuestion));
            } else {
                fragments.add(new ExamQuestionHistoryStateFragment(context, analysisQuestion));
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

    @Override
    public int getItemPosition(Object object) {
        // Unlike the countdown in ExamPaperHistoryStateAdapter, this applies to every call, so
        // even unchanged pages are rebuilt after each notification.
        return POSITION_NONE;
    }
}
