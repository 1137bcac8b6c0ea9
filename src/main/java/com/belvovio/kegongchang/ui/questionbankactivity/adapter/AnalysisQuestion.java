/*
 * Pairs one Question with one QaObject in a mutable holder; the no-argument constructor leaves
 * both fields null until the setters run.
 */
package com.belvovio.kegongchang.ui.questionbankactivity.adapter;

import com.belvovio.kegongchang.entity.exam.QaObject;
import com.belvovio.kegongchang.entity.exam.Question;

public class AnalysisQuestion {
   private Question question;
   private QaObject qaObject;
   public  AnalysisQuestion(){}

    /**
     * Stores both references as passed; nothing checks them for null.
     */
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
