/*
 * Declares the single call that fetches an assembled exam paper, delivered to the listener as an
 * ExamPaperResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.ExamPaperResult;

/**
 * 组装试卷业务接口；每种做题方式一个实现，params 是答题界面的 getLoadExamPagerParams()
 */
public interface IAssemblyExamPaperBiz {

    void loadExamPaper(OnHttpResultListener<ExamPaperResult> onHttpResultListener, String... params);
}
