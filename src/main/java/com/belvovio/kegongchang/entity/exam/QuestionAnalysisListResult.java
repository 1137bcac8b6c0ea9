package com.belvovio.kegongchang.entity.exam;

import java.util.List;

/**
 * Analyses of a list of questions (wrong-question book, favourites).
 */
public class QuestionAnalysisListResult extends BaseEntity {

    private List<QaObject> qAnalysisList;

    public List<QaObject> getqAnalysisList() {
        return qAnalysisList;
    }
}
