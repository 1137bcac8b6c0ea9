package com.belvovio.kegongchang.entity.exam;

/**
 * A skill of a block, with its answered and total question counts (text).
 */
public class Skill {

    private String id;
    private String name;
    private String answerNum;
    private String totalNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public String getTotalNum() {
        return totalNum;
    }
}
