package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * Unified exams of the user's class.
 */
public class UnifyTestListResult extends BaseEntity {

    private List<UnifyTest> unifiedList;

    public List<UnifyTest> getUnifiedList() {
        return unifiedList;
    }
}
