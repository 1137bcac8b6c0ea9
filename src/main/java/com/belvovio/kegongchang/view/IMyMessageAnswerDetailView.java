/*
 * Extends the base view for an answer-detail screen that shows a list of DialogueInfo entries and
 * is told when reading succeeds.
 */
package com.belvovio.kegongchang.view;

import com.belvovio.kegongchang.entity.exam.DialogueInfo;

import java.util.List;

/**
 * @ClassName: IMyMessageAnswerDetailView
 * @Description: IMyMessageAnswerDetailView
 */
public interface IMyMessageAnswerDetailView extends IBaseView {

    void refreshAnswerListView(List<DialogueInfo> dialogueInfoList);

    void setOnReadSuccess();
}
