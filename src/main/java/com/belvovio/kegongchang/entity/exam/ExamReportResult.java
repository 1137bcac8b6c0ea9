package com.belvovio.kegongchang.entity.exam;

import java.util.Map;

/**
 * Report of a submitted paper. countAnswerMap maps each choice question (1..N) to its state,
 * subjectiveAnswerMap does the same for the subjective questions. Scores are graded by the server.
 */
public class ExamReportResult extends BaseEntity {

    private Map<Integer, Integer> countAnswerMap;
    private Map<Integer, Integer> subjectiveAnswerMap;
    private Paper paper;
    private ExamReport examReport;

    public Map<Integer, Integer> getCountAnswerMap() {
        return countAnswerMap;
    }

    public Map<Integer, Integer> getSubjectiveAnswerMap() {
        return subjectiveAnswerMap;
    }

    public Paper getPaper() {
        return paper;
    }

    public ExamReport getExamReport() {
        return examReport;
    }

    /**
     * The user's result: correct and total question counts, scores (subjectiveScore is null until
     * graded) and the submit time in milliseconds.
     */
    public static class ExamReport {

        private int correctCount;
        private int totalCount;
        private Double totalScore;
        private Double choiceScore;
        private Double subjectiveScore;
        private Long examSubmitTime;

        public int getCorrectCount() {
            return correctCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public Double getTotalScore() {
            return totalScore;
        }

        public Double getChoiceScore() {
            return choiceScore;
        }

        public Double getSubjectiveScore() {
            return subjectiveScore;
        }

        public Long getExamSubmitTime() {
            return examSubmitTime;
        }
    }
}
