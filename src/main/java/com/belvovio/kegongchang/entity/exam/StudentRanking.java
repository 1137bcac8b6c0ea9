/*
 * One student's ranking row: identity, class and organization names, avatar strings, sex, answer
 * count, accuracy text, national averages, and current and previous question totals. It is a plain
 * holder whose accessors store and return values unchanged. Accuracy figures stay as strings, and
 * this class does no parsing or percent formatting.
 */
package com.belvovio.kegongchang.entity.exam;

public class StudentRanking {
    /**
     * No note marks its role; organization is the field commented as the ranked class name.
     */
    private String className;
    private long userId;//用户ID（员工ID）
    private String organization;//排名所在班级名称
    private String userName;//用户姓名
    private String percentage;//正确率
    /**
     * A long count, while the national averages next to it are ints.
     */
    private long answerNo;//答题数量
    private String passport;//头像
    /**
     * Stored as an int; this class defines no meaning for its values.
     */
    private int sex;//性别
    private String userPic;//头像
    private int avgAnswerNo;//全国平均答题数量
    private int avgTotalAnswerNo;//全国平均总做题量
    private String avgPercentage;//全国平均正确率
    /**
     * The current and previous totals are independent ints; no difference between them is computed
     * here.
     */
    private int actualQuestionNoNow;//题目总数
    private int actualQuestionNoPrev;//前题目总数

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public long getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(long answerNo) {
        this.answerNo = answerNo;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getActualQuestionNoPrev() {
        return actualQuestionNoPrev;
    }

    public void setActualQuestionNoPrev(int actualQuestionNoPrev) {
        this.actualQuestionNoPrev = actualQuestionNoPrev;
    }

    public int getActualQuestionNoNow() {
        return actualQuestionNoNow;
    }

    public void setActualQuestionNoNow(int actualQuestionNoNow) {
        this.actualQuestionNoNow = actualQuestionNoNow;
    }

    public String getAvgPercentage() {
        return avgPercentage;
    }

    public void setAvgPercentage(String avgPercentage) {
        this.avgPercentage = avgPercentage;
    }

    public int getAvgAnswerNo() {
        return avgAnswerNo;
    }

    public void setAvgAnswerNo(int avgAnswerNo) {
        this.avgAnswerNo = avgAnswerNo;
    }

    public int getAvgTotalAnswerNo() {
        return avgTotalAnswerNo;
    }

    public void setAvgTotalAnswerNo(int avgTotalAnswerNo) {
        this.avgTotalAnswerNo = avgTotalAnswerNo;
    }
}
