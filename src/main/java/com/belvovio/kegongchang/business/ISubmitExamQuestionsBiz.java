package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.BaseEntity;
import com.lidroid.xutils.http.RequestParams;

/**
 * 提交答题结果业务接口
 */
public interface ISubmitExamQuestionsBiz {

    /**
     * @param requestParams form body: paperId, questionId, psqId, uAnswers, time (repeated keys for a batch)
     */
    void submitExamQuestions(RequestParams requestParams, OnHttpResultListener<BaseEntity> onHttpResultListener);
}
