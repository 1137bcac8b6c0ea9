/*
 * Exam paper description: id, title, question count, total time, examType, two page-head strings,
 * and three double scores for the total, subjective and choice parts. It has no logic;
 * PaperHistory extends it, and ExamPaperResult and RandomPaperResult embed it. Nothing here ties
 * totalScore to the sum of the other two scores.
 */
package com.belvovio.kegongchang.entity.exam;

public class Paper {
	/**
	 * The id is a Long, so it may be null when absent, unlike the int and double fields, which
	 * default to 0.
	 */
	private Long id;
	private String title;

    private int totalNum;
    private int totalTime;
    private double totalScore;
    private double subjectiveScore;
    private double choiceScore;
    private String examType;
    private String sPageHead;
    private String cPageHead;

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public double getSubjectiveScore() {
        return subjectiveScore;
    }

    public void setSubjectiveScore(double subjectiveScore) {
        this.subjectiveScore = subjectiveScore;
    }

    public double getChoiceScore() {
        return choiceScore;
    }

    public void setChoiceScore(double choiceScore) {
        this.choiceScore = choiceScore;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Accessor names keep a lowercase letter after get, which matches the JavaBean name for a
     * property such as cPageHead.
     */
    public String getcPageHead() {
        return cPageHead;
    }

    public void setcPageHead(String cPageHead) {
        this.cPageHead = cPageHead;
    }

    public String getsPageHead() {
        return sPageHead;
    }

    public void setsPageHead(String sPageHead) {
        this.sPageHead = sPageHead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
