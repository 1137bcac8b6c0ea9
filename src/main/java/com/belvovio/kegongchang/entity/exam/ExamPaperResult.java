/*
 * Exam paper reply on top of BaseEntity: the Paper, the exam result id and a question list kept as
 * one string. The fields are protected, so subclasses such as FavouriteExamPaperResult can write
 * qcList directly.
 */
package com.belvovio.kegongchang.entity.exam;

/**
 * 随堂/章节考试
 */
public class ExamPaperResult extends BaseEntity {

    protected Paper paper;
    protected Long examResultId;
    protected String qcList;

    public Paper getPaper() {
        return paper;
    }

    public void setPaper(Paper paper) {
        this.paper = paper;
    }

    public Long getExamResultId() {
        return examResultId;
    }

    public void setExamResultId(Long examResultId) {
        this.examResultId = examResultId;
    }

    public String getQcList() {
        return qcList;
    }

    public void setQcList(String qcList) {
        this.qcList = qcList;
    }
}
