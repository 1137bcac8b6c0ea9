/*
 * Fetches a wrong-question practice paper from the exam server; the url is built from params[1]
 * only, and params[0] is not used.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.ExamPaperResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 错题专练组卷，params = {paperTitle, outlineCode}
 */
public class TrainingErrorExamBiz extends BaseBiz implements IAssemblyExamPaperBiz {

    @Override
    public void loadExamPaper(OnHttpResultListener<ExamPaperResult> onHttpResultListener, String... params) {
        setHttpUrl(params);
        sendPostHttpRequest2YTK(ExamPaperResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        // Only index 1 is read, so params needs at least two entries or this throws.
        url = UrlUtils.trainingErrorTest(StrParams[1]);
    }
}
