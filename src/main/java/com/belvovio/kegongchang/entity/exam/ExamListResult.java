/*
 * Exam list reply pairing an int status code with the list of ExamListInfo rows; the list is
 * stored and returned as given.
 */
package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * 考试列表
 */
public class ExamListResult {
    private List<ExamListInfo> examlist;
    private int code;

    public List<ExamListInfo> getExamlist() {
        return examlist;
    }

    public void setExamlist(List<ExamListInfo> examlist) {
        this.examlist = examlist;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
