package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.ExamPaperResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 模拟考试组卷，params = {考试类型, outlineCode}
 */
public class AssemblyExamPaperSimulationBiz extends BaseBiz implements IAssemblyExamPaperBiz {

    @Override
    public void loadExamPaper(OnHttpResultListener<ExamPaperResult> onHttpResultListener, String... params) {
        setHttpUrl(params);
        sendPostHttpRequest2YTK(ExamPaperResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.simulationTestAssembly(StrParams[0], StrParams[1]);
    }
}
