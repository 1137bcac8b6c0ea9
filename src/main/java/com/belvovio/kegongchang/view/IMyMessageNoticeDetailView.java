/*
 * Extends the base view for a notice-detail screen with a styled Spanned title, plain-text content
 * and a read-success callback.
 */
package com.belvovio.kegongchang.view;

import android.text.Spanned;

/**
 * @ClassName: IMyMessageNoticeDetailView
 * @Description: IMyMessageNoticeDetailView
 */
public interface IMyMessageNoticeDetailView extends IBaseView {

    void setMessageTitle(Spanned title);

    void setMessageContent(String content);

    void setOnReadSuccess();

}
