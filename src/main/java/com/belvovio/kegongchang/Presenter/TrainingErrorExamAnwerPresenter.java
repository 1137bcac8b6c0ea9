/*
 * Exam-answer presenter that takes all its behaviour from BaseExamPaperAnswerPresenter and
 * supplies a new TrainingErrorExamBiz as its paper-assembly business object.
 */
package com.belvovio.kegongchang.Presenter;

import com.belvovio.kegongchang.business.IAssemblyExamPaperBiz;
import com.belvovio.kegongchang.business.TrainingErrorExamBiz;
import com.belvovio.kegongchang.view.IExamPaperAnswerView;

public class TrainingErrorExamAnwerPresenter extends BaseExamPaperAnswerPresenter {
    public TrainingErrorExamAnwerPresenter(IExamPaperAnswerView examPaperAnswerView) {
        super(examPaperAnswerView);
    }

    /**
     * 不同的业务组装试卷不一样，因此由子类实现
     */
    @Override
    protected IAssemblyExamPaperBiz getAssemblyExamPaperBiz() {
        return new TrainingErrorExamBiz();
    }
}
