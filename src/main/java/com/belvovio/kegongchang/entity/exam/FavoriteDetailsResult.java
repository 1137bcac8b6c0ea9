package com.belvovio.kegongchang.entity.exam;

/**
 * Questions the user marked as favourite in one course; qeList is a JSON text holding an array of
 * Question.
 */
public class FavoriteDetailsResult extends BaseEntity {

    private String qeList;

    public String getQeList() {
        return qeList;
    }
}
