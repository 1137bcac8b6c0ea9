/*
 * Reads the question list from qeList instead of qcList; both setters write the same value into
 * both fields, so either name yields one list.
 */
package com.belvovio.kegongchang.entity.exam;

/**
 * 收藏试卷
 */
public class FavouriteExamPaperResult extends ExamPaperResult {

    private String qeList;

    public String getQeList() {
        return qeList;
    }

    public void setQeList(String qeList) {
        this.qcList = this.qeList = qeList;
    }

    @Override
    public String getQcList() {
        return qeList;
    }

    @Override
    public void setQcList(String qcList) {
        this.qcList = this.qeList = qcList;
    }
}
