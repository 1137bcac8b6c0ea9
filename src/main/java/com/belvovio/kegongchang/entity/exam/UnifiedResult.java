/*
 * Score result of a unified exam held as three doubles for the total, choice and subjective parts;
 * nothing here checks that the parts add up to the total, and all default to 0.0.
 */
package com.belvovio.kegongchang.entity.exam;

public class UnifiedResult {
    private double examScore;//结果总分
    private double choiceScore;//结果选择题总分
    private double subjectiveScore;//结果主观题总分

    public double getExamScore() {
        return examScore;
    }

    public void setExamScore(double examScore) {
        this.examScore = examScore;
    }

    public double getChoiceScore() {
        return choiceScore;
    }

    public void setChoiceScore(double choiceScore) {
        this.choiceScore = choiceScore;
    }

    public double getSubjectiveScore() {
        return subjectiveScore;
    }

    public void setSubjectiveScore(double subjectiveScore) {
        this.subjectiveScore = subjectiveScore;
    }
}
