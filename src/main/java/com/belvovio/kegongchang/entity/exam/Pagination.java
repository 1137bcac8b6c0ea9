package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * Paging data of a list reply: page count, item count and (where the reply carries it) the items
 * of the requested page.
 */
public class Pagination<T> {

    private int totalPage;
    private int totalCount;
    private List<T> list;

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getList() {
        return list;
    }
}
