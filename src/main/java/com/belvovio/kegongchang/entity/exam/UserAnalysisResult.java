package com.belvovio.kegongchang.entity.exam;

/**
 * One page of the user's skill, course or simulation analysis; moniAvgScore is the average score
 * of the simulation tests.
 */
public class UserAnalysisResult extends BaseEntity {

    private Pagination<UserAnalysis> pagination;
    private double moniAvgScore;

    public Pagination<UserAnalysis> getPagination() {
        return pagination;
    }

    public double getMoniAvgScore() {
        return moniAvgScore;
    }
}
