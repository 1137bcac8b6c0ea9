package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.ExamPaperResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 课程复习组卷，params = {考试类型, outlineCode}
 */
public class AssemblyExamPaperClassReviewBiz extends BaseBiz implements IAssemblyExamPaperBiz {

    @Override
    public void loadExamPaper(OnHttpResultListener<ExamPaperResult> onHttpResultListener, String... params) {
        setHttpUrl(params);
        sendPostHttpRequest2YTK(ExamPaperResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.testAssembly(StrParams[0], StrParams[1]);
    }
}
