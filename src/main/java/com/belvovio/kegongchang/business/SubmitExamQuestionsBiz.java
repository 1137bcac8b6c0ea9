/*
 * Posts answered questions to the exam server as a form body; the url carries no arguments, so
 * every value travels in requestParams.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.BaseEntity;
import com.belvovio.kegongchang.utils.UrlUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 提交答题结果业务类（表单提交）
 */
public class SubmitExamQuestionsBiz extends BaseBiz implements ISubmitExamQuestionsBiz {

    @Override
    public void submitExamQuestions(RequestParams requestParams, OnHttpResultListener<BaseEntity> onHttpResultListener) {
        // The call takes no arguments but still has to run first, because the send methods read
        // url.
        setHttpUrl();
        sendPostHttpRequest2YTK(requestParams, BaseEntity.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getSaveExamQuestionResult();
    }
}
