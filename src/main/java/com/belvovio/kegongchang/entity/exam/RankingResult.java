/*
 * Ranking reply on top of BaseEntity: an interval date string, the caller's ranking number and
 * user id, an organization name, the ranked student list and a separate myRanking entry. myRanking
 * is its own field, so nothing here keeps it in step with the matching studentList entry or with
 * rankingNo.
 */
package com.belvovio.kegongchang.entity.exam;

import java.util.List;

public class RankingResult extends BaseEntity {
    private String intervalDate;
    private int rankingNo;
    /**
     * Held as a long, like StudentRanking.userId.
     */
    private long userId;
    private List<StudentRanking> studentList;
    private String organizationName;
    private StudentRanking myRanking;

    public String getIntervalDate() {
        return intervalDate;
    }

    public void setIntervalDate(String intervalDate) {
        this.intervalDate = intervalDate;
    }

    public int getRankingNo() {
        return rankingNo;
    }

    public void setRankingNo(int rankingNo) {
        this.rankingNo = rankingNo;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<StudentRanking> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentRanking> studentList) {
        this.studentList = studentList;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public StudentRanking getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(StudentRanking myRanking) {
        this.myRanking = myRanking;
    }
}
