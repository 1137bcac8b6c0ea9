/*
 * One point of an answer record chart: an x-axis label, an answer count and a used time, with
 * plain accessors.
 */
package com.belvovio.kegongchang.entity.exam;

public class UserQuestionRecord {

    //学生完成练习的答题数 以及  完成时间
    //横轴显示几天内
    private String xAxis;//横轴字段名称
    //答题练习的题数
    private int answerNo;

    //学生完成单元施工 单元练习  课程练习每项题目的完成的时间
    private long useTime;

    /**
     * The accessor is named getxAxis, keeping the field's lower-case first letter.
     */
    public String getxAxis() {
        return xAxis;
    }

    public void setxAxis(String xAxis) {
        this.xAxis = xAxis;
    }

    public int getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(int answerNo) {
        this.answerNo = answerNo;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}
