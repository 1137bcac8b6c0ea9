/*
 * Declares the call that submits a whole paper by its id, answered by a BaseEntity.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.BaseEntity;

/**
 * 交卷业务接口
 */
public interface ISubmitExamPaperBiz {

    void submitExamPager(String paperId, OnHttpResultListener<BaseEntity> onHttpResultListener);
}
