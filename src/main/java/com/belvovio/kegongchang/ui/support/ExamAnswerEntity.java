/*
 * Holds one answer record: two ids, a position, a time value and the user's answer text.
 */
package com.belvovio.kegongchang.ui.support;

import java.io.Serializable;

/**
 * 作答实体
 */

public class ExamAnswerEntity implements Serializable {
    /**
     * 题目id
     */
    private Long questionId;

    private Long psqId;
    /**
     * 做题时间
     */
    private int time;
    /**
     * 用户答案
     */
    private String uAnswer = "";

    private int position;

    /**
     * Only the ids and the position are set here. Time starts at 0 and the answer at an empty
     * string, so getuAnswer does not return null unless setuAnswer was given null.
     */
    public ExamAnswerEntity(Long questionId, Long psqId, int position) {
        this.questionId = questionId;
        this.psqId = psqId;
        this.position = position;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getPsqId() {
        return psqId;
    }

    public void setPsqId(Long psqId) {
        this.psqId = psqId;
    }

    public int getTime() {
        return time;
    }

    /**
     * Time is stored as a plain int; no unit or range check is applied.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public String getuAnswer() {
        return uAnswer;
    }

    public void setuAnswer(String uAnswer) {
        this.uAnswer = uAnswer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
