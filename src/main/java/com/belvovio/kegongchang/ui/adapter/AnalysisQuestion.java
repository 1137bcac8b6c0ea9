/*
 * Holds one question-and-answer item as a pair: the Question entity and the QaObject parsed from
 * JSON, each readable and replaceable through its getter and setter.
 */
package com.belvovio.kegongchang.ui.adapter;

import com.belvovio.kegongchang.entity.exam.QaObject;
import com.belvovio.kegongchang.entity.exam.Question;

/**
 * 问答题的Model（题目的实体类和Json解析的QaObject的实体类）
 */

public class AnalysisQuestion {
    private Question question;//题目的实体类
    private QaObject qaObject;//Json解析的QaObject的实体类

    /**
     * Leaves both fields null until the setters fill them.
     */
    public AnalysisQuestion() {

    }

    public AnalysisQuestion(Question question, QaObject qaObject) {
        this.question = question;
        this.qaObject = qaObject;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public QaObject getQaObject() {
        return qaObject;
    }

    public void setQaObject(QaObject qaObject) {
        this.qaObject = qaObject;
    }
}
