/*
 * Class-review variant of the exam answer presenter. It inherits all loading, answer tracking and
 * submission, and only supplies the class-review paper loader.
 */
package com.belvovio.kegongchang.Presenter;

import com.belvovio.kegongchang.business.AssemblyExamPaperClassReviewBiz;
import com.belvovio.kegongchang.business.IAssemblyExamPaperBiz;
import com.belvovio.kegongchang.view.IExamPaperAnswerView;

/**
 * <b>功能</b>：课堂回顾做题<br>
 */
public class ClassReviewExamAnswerPresenter extends BaseExamPaperAnswerPresenter {

    public ClassReviewExamAnswerPresenter(IExamPaperAnswerView examPaperAnswerView) {
        super(examPaperAnswerView);
    }

    @Override
    protected IAssemblyExamPaperBiz getAssemblyExamPaperBiz() {
        // Called once from the base constructor, so each presenter gets its own loader.
        return new AssemblyExamPaperClassReviewBiz();
    }
}
