package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * Analyses of the questions of a paper.
 */
public class PaperAnalysisResult extends BaseEntity {

    private List<QaObject> qaList;

    public List<QaObject> getQaList() {
        return qaList;
    }
}
