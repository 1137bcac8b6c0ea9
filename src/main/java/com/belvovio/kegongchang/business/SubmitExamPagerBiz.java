/*
 * Submits a finished paper: the paper id goes into the url, and the exam server's answer is read
 * as a plain BaseEntity.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.BaseEntity;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 交卷业务类
 */
public class SubmitExamPagerBiz extends BaseBiz implements ISubmitExamPaperBiz {

    @Override
    public void submitExamPager(String paperId, OnHttpResultListener<BaseEntity> onHttpResultListener) {
        // The url must be set before sending, because the send methods read the shared url field.
        setHttpUrl(paperId);
        sendPostHttpRequest2YTK(BaseEntity.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.getSaveExamPaper(StrParams[0]);
    }
}
