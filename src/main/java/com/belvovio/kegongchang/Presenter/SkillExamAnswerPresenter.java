/*
 * Exam-answer presenter built on BaseExamPaperAnswerPresenter whose only change is the
 * paper-assembly business object it provides.
 */
package com.belvovio.kegongchang.Presenter;

import com.belvovio.kegongchang.business.AssemblyExamPaperSkillBiz;
import com.belvovio.kegongchang.business.IAssemblyExamPaperBiz;
import com.belvovio.kegongchang.view.IExamPaperAnswerView;

public class SkillExamAnswerPresenter extends BaseExamPaperAnswerPresenter {

    public SkillExamAnswerPresenter(IExamPaperAnswerView examPaperAnswerView) {
        super(examPaperAnswerView);
    }


    /**
     * Returns a new AssemblyExamPaperSkillBiz on each call; no instance is shared.
     */
    @Override
    protected IAssemblyExamPaperBiz getAssemblyExamPaperBiz() {
        return new AssemblyExamPaperSkillBiz();
    }
}
