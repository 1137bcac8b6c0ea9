package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * Answer-sheet grid of the subjective questions, drawn like the choice grid; its codes are
 * 3 = answered and 5 = not answered. Cells are numbered within this grid.
 */
public class SubjectiveQuestionStateAdapter extends ChoiceQuestionStateAdapter {

    public SubjectiveQuestionStateAdapter(Context context, List<Integer> stateList) {
        super(context, stateList);
    }

    @Override
    protected boolean isDone(int state) {
        return state == 3;
    }
}
