/*
 * Read-only holder for the analysis of one question: every field has a getter and none has a
 * setter, so the object only carries the values it was built with, and any entry left unset stays
 * null.
 */
package com.belvovio.kegongchang.entity.exam;

import java.io.Serializable;

/**
 * Up to three analysis entries (author name, time, text) written for one question.
 */
public class QaObject implements Serializable {
    /**
     * Fixed at 1 so that serialized copies stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it can be null when the question id is absent.
     */
    private Long questionId;
    /**
     * The fields numbered 1, 2 and 3 form three triples that belong together only by their number
     * suffix.
     */
    private String chineseName1;
    private String time1;
    private String content1;
    private String chineseName2;
    private String time2;
    private String content2;
    private String chineseName3;
    private String time3;
    private String content3;

    public Long getQuestionId() {
        return questionId;
    }

    public String getChineseName1() {
        return chineseName1;
    }

    public String getTime1() {
        return time1;
    }

    public String getContent1() {
        return content1;
    }

    public String getChineseName2() {
        return chineseName2;
    }

    public String getTime2() {
        return time2;
    }

    public String getContent2() {
        return content2;
    }

    public String getChineseName3() {
        return chineseName3;
    }

    public String getTime3() {
        return time3;
    }

    public String getContent3() {
        return content3;
    }
}
