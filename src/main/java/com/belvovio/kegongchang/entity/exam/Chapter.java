package com.belvovio.kegongchang.entity.exam;

/**
 * A chapter of a course in the skill test, with its answered and total question counts (text).
 */
public class Chapter {

    private String id;
    private String code;
    private String name;
    private String answer;
    private String total;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTotal() {
        return total;
    }
}
