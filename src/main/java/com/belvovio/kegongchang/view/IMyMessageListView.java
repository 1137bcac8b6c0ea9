/*
 * Extends the base view for a paged message list: callers read the page number, page size and two
 * selected filters, then push UserMessage results back.
 */
package com.belvovio.kegongchang.view;

import com.belvovio.kegongchang.entity.exam.UserMessage;

import java.util.List;

/**
 * @ClassName: IMyMessageListView
 * @Description: IMyMessageListView
 */
public interface IMyMessageListView extends IBaseView {

    void refreshMessageListView(List<UserMessage> userMessageList);

    void resetPageNo();

    int getPageNo();

    String getLeftSelected();

    String getCenterSelected();

    String getPageSize();

    void onListViewRefreshComplete();
}
