package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * Question bank home: the test types, the outline of the product, the header texts (next exam)
 * and the number of questions done per test type. code 2 means not open on mobile.
 */
public class ExamTypesResult extends BaseEntity {

    private String content;
    private String subContent;
    private List<ExamType> examTypes;
    private Outline outline;
    private int courseAnswerCount;
    private int jinengAnswerCount;
    private int moniAnswerCount;

    public String getContent() {
        return content;
    }

    public String getSubContent() {
        return subContent;
    }

    public List<ExamType> getExamTypes() {
        return examTypes;
    }

    public Outline getOutline() {
        return outline;
    }

    public int getCourseAnswerCount() {
        return courseAnswerCount;
    }

    public int getJinengAnswerCount() {
        return jinengAnswerCount;
    }

    public int getMoniAnswerCount() {
        return moniAnswerCount;
    }
}
