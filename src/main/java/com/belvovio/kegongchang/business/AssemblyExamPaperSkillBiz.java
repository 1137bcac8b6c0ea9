package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.ExamPaperResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 专项技能组卷，params = {考试类型, outlineCode, skillId, isBlock, chapterCode}
 */
public class AssemblyExamPaperSkillBiz extends BaseBiz implements IAssemblyExamPaperBiz {

    @Override
    public void loadExamPaper(OnHttpResultListener<ExamPaperResult> onHttpResultListener, String... params) {
        setHttpUrl(params);
        sendPostHttpRequest2YTK(ExamPaperResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.skillTestAssembly(StrParams[0], StrParams[1], StrParams[2], StrParams[3], StrParams[4]);
    }
}
