/*
 * Holds a user's analysis for one exam paper: answer counts, correct rate as both String and
 * float, score, begin time, outline code, skill id and name, and a display message. Each field
 * sits behind a plain getter and setter with no logic.
 */
package com.belvovio.kegongchang.entity.exam;

public class UserAnalysis {
    //试卷id
    private int paperNo;

    //课程名称
    private String courseName;

    //正确题数
    private int correctNo;

    //答题数
    private int answerNo;

    //正确率
    private String correctRate;

    //试卷考试开始时间
    private long examBeginTime;

    //试卷得分
    private float examScore;

    //用户正确率
    private float cRate;


    //教学大纲code
    private String outlineCode;
    private String showMsg;
    //能力id
    private long skillId;

    //用户能力描述
    private String skillName;

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    /**
     * answerNo and correctNo are set independently; nothing here checks that correctNo stays
     * within answerNo or derives a rate from them, so 8 correct of 10 answered yields a rate only
     * if a caller sets one.
     */
    public int getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(int answerNo) {
        this.answerNo = answerNo;
    }

    /**
     * The String correctRate and the float cRate are separate fields with no conversion between
     * them, so setting one leaves the other unchanged.
     */
    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public int getCorrectNo() {
        return correctNo;
    }

    public void setCorrectNo(int correctNo) {
        this.correctNo = correctNo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getPaperNo() {
        return paperNo;
    }

    public void setPaperNo(int paperNo) {
        this.paperNo = paperNo;
    }

    public long getExamBeginTime() {
        return examBeginTime;
    }

    public void setExamBeginTime(long examBeginTime) {
        this.examBeginTime = examBeginTime;
    }

    public float getExamScore() {
        return examScore;
    }

    public void setExamScore(float examScore) {
        this.examScore = examScore;
    }

    public float getcRate() {
        return cRate;
    }

    public void setcRate(float cRate) {
        this.cRate = cRate;
    }

    public String getOutlineCode() {
        return outlineCode;
    }

    public void setOutlineCode(String outlineCode) {
        this.outlineCode = outlineCode;
    }

    /**
     * Numeric fields such as paperNo and skillId read as 0 until set, since Java primitives
     * default to zero.
     */
    public long getSkillId() {
        return skillId;
    }

    public void setSkillId(long skillId) {
        this.skillId = skillId;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
