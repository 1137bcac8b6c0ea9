package com.belvovio.kegongchang.entity.exam;

/**
 * A submitted paper with the user's answers, for the answer analysis screen. cqList (choice) and
 * sqList (subjective) are JSON texts holding arrays of Question.
 */
public class ErrorParsingResult extends BaseEntity {

    private Paper paper;
    private String cqList;
    private String sqList;

    public Paper getPaper() {
        return paper;
    }

    public String getCqList() {
        return cqList;
    }

    public String getSqList() {
        return sqList;
    }
}
