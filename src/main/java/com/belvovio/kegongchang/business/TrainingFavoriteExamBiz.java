/*
 * Fetches a favourites practice paper from the exam server using params[1] only. The answer is
 * parsed as FavouriteExamPaperResult.
 */
package com.belvovio.kegongchang.business;

import com.belvovio.kegongchang.entity.exam.ExamPaperResult;
import com.belvovio.kegongchang.entity.exam.FavouriteExamPaperResult;
import com.belvovio.kegongchang.utils.UrlUtils;

/**
 * 收藏专练组卷，params = {paperTitle, outlineCode}；试题在 qeList 里
 */
public class TrainingFavoriteExamBiz extends BaseBiz implements IAssemblyExamPaperBiz {

    @Override
    public void loadExamPaper(OnHttpResultListener<ExamPaperResult> onHttpResultListener, String... params) {
        setHttpUrl(params);
        // Class<? extends T> requires FavouriteExamPaperResult to be a subtype of ExamPaperResult,
        // so the listener receives that subtype.
        sendPostHttpRequest2YTK(FavouriteExamPaperResult.class, onHttpResultListener);
    }

    @Override
    protected void setHttpUrl(String... StrParams) {
        url = UrlUtils.trainingFavoriteTest(StrParams[1]);
    }
}
