/*
 * Exam-answer presenter that takes all its behaviour from BaseExamPaperAnswerPresenter and
 * supplies a new AssemblyExamPaperSimulationBiz as the paper-assembly business object.
 */
package com.belvovio.kegongchang.Presenter;

import com.belvovio.kegongchang.business.AssemblyExamPaperSimulationBiz;
import com.belvovio.kegongchang.business.IAssemblyExamPaperBiz;
import com.belvovio.kegongchang.view.IExamPaperAnswerView;

public class SimulationExamAnswerPresenter extends BaseExamPaperAnswerPresenter {
    public SimulationExamAnswerPresenter(IExamPaperAnswerView examPaperAnswerView) {
        super(examPaperAnswerView);
    }

    /**
     * 不同的业务组装试卷不一样，因此由子类实现
     */
    @Override
    protected IAssemblyExamPaperBiz getAssemblyExamPaperBiz() {
        return new AssemblyExamPaperSimulationBiz();
    }
}
