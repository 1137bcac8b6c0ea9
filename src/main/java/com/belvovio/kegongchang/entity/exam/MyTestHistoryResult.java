/*
 * Adds the page data to the code and msg it inherits from BaseEntity. pagination and paperList
 * both hold PaperHistory entries.
 */
package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * One page of the user's test history.
 */
public class MyTestHistoryResult extends BaseEntity {

    private Pagination<PaperHistory> pagination;
    private List<PaperHistory> paperList;

    public Pagination<PaperHistory> getPagination() {
        return pagination;
    }

    public List<PaperHistory> getPaperList() {
        return paperList;
    }
}
