/*
 * Extends the base view for a suggestion-detail screen that shows a list of DialogueInfo entries
 * and is told when reading succeeds.
 */
package com.belvovio.kegongchang.view;

import com.belvovio.kegongchang.entity.exam.DialogueInfo;

import java.util.List;

/**
 * @ClassName: IMyMessageSuggestDetailView
 * @Description: IMyMessageSuggestDetailView
 */
public interface IMyMessageSuggestDetailView extends IBaseView {

    void refreshSuggestListView(List<DialogueInfo> dialogueInfoList);

    void setOnReadSuccess();
}
