package com.belvovio.kegongchang.entity.exam;

/**
 * One test type of the question bank: examType "fuxi", "jineng" or "moni"; status 1 = enabled.
 */
public class ExamType {

    private String examType;
    private int status;
    private String outlineId;
    private String title;

    public String getExamType() {
        return examType;
    }

    public int getStatus() {
        return status;
    }

    public String getOutlineId() {
        return outlineId;
    }

    public String getTitle() {
        return title;
    }
}
