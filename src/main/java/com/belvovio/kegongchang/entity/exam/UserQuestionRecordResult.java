/*
 * Adds to BaseEntity an answer record summary: average correct rate, courseware count and study
 * time, all as Strings, plus a list of UserQuestionRecord chart points.
 */
package com.belvovio.kegongchang.entity.exam;

import java.util.List;

public class UserQuestionRecordResult extends BaseEntity {

    //平均正确率
    private String avgCorrectRate;

    //课程数
    private String coursewareCount;

    //学习时间
    private String studyTime;

    //答题记录列表
    private List<UserQuestionRecord> recordList;

    /**
     * Rates, counts and times are stored as text, so nothing here parses or range-checks them;
     * recordList stays null until setRecordList runs.
     */
    public String getStudyTime() {
        return studyTime;
    }

    public String getAvgCorrectRate() {
        return avgCorrectRate;
    }

    public void setAvgCorrectRate(String avgCorrectRate) {
        this.avgCorrectRate = avgCorrectRate;
    }

    public String getCoursewareCount() {
        return coursewareCount;
    }

    public void setCoursewareCount(String coursewareCount) {
        this.coursewareCount = coursewareCount;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public List<UserQuestionRecord> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<UserQuestionRecord> recordList) {
        this.recordList = recordList;
    }
}
