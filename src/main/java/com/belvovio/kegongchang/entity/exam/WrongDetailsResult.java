package com.belvovio.kegongchang.entity.exam;

/**
 * Questions the user answered wrongly in one course; qeList is a JSON text holding an array of
 * Question.
 */
public class WrongDetailsResult extends BaseEntity {

    private String qeList;

    public String getQeList() {
        return qeList;
    }
}
