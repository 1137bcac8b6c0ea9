/*
 * Exam-answer presenter that takes all its behaviour from BaseExamPaperAnswerPresenter and
 * supplies a new TrainingFavoriteExamBiz as its paper-assembly business object.
 */
package com.belvovio.kegongchang.Presenter;

import com.belvovio.kegongchang.business.IAssemblyExamPaperBiz;
import com.belvovio.kegongchang.business.TrainingFavoriteExamBiz;
import com.belvovio.kegongchang.view.IExamPaperAnswerView;

public class TrainingFavoriteExamAnwerPresenter extends BaseExamPaperAnswerPresenter {
    public TrainingFavoriteExamAnwerPresenter(IExamPaperAnswerView examPaperAnswerView) {
        super(examPaperAnswerView);
    }

    /**
     * 不同的业务组装试卷不一样，因此由子类实现
     */
    @Override
    protected IAssemblyExamPaperBiz getAssemblyExamPaperBiz() {
        return new TrainingFavoriteExamBiz();
    }
}
