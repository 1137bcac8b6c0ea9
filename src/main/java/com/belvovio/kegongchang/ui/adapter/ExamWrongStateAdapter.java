/*
 * Backs a ViewPager of answer review pages, building them all up front from a list of analysed
 * questions, one fragment per entry in list order. Type 3 questions get an
 * ExamSQuestionHistoryStateFragment, which is not given the wrong-question flag. All others get an
 * ExamQuestionHistoryStateFragment, which receives it. setAnalysisQuestionList rebuilds the
 * fragment list, and getItemPosition makes the pager drop its current pages so the rebuilt ones
 * are shown.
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

public class ExamWrongStateAdapter extends FragmentStatePagerAdapter {
    private Context context;

    /**
     * Built once per data set and served directly by getItem and getCount, so the page count
     * equals the list size.
     */
    private List<BaseQuestionStateFragment> fragments;

    public ExamWrongStateAdapter(FragmentManager fm, Context context, List<AnalysisQuestion> analysisQuestions, Boolean isFromQusetionWrongFlag) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        for (AnalysisQuestion lq : analysisQuestions) {
            if (lq.getQuestion().getType() == 3) {
                fragments.add(ExamSQuestionHistoryStateFragment.newInstance(lq.getQuestion(), lq.getQaObject()));
            } else {
                fragments.add(ExamQuestionHistoryStateFragment.newInstance(lq.getQuestion(), lq.getQaObject(), isFromQusetionWrongFlag));
            }
        }
    }

    /**
     * 设置试题数据，先清空再重新添加，防止重复添加
     *
     * @param analysisQuestions
     * @param isFromQusetionWrongFlag
     */
    public void setAnalysisQuestionList(List<AnalysisQuestion> analysisQuestions, Boolean isFromQusetionWrongFlag) {
        // Clearing first keeps a second call from appending pages after the old ones. The pager
        // sees the change only after notifyDataSetChanged.
        fragments.clear();
        for (AnalysisQuestion lq : analysisQuestions) {
            if (lq.getQuestion().getType() == 3) {
                fragments.add(ExamSQuestionHistoryStateFragment.newInstance(lq.getQuestion(), lq.getQaObject()));
            } else {
                fragments.add(ExamQuestionHistoryStateFragment.newInstance(lq.getQuestion(), lq.getQaObject(), isFromQusetionWrongFlag));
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


    //修改后显示直接最新的数据
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager discard and re-request all pages after
        // notifyDataSetChanged, even the ones that did not change.
        return POSITION_NONE;
    }
}
